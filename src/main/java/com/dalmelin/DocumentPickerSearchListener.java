/*
 * Listens to the expand and collapse of the document picker's search menu item; collapsing drops
 * the search results and refreshes the list.
 */
package com.dalmelin;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import java.util.ArrayList;

class DocumentPickerSearchListener
        implements MenuItemCompat.OnActionExpandListener {
    final DocumentPickerActivity activity;
    
    DocumentPickerSearchListener(DocumentPickerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Results are cleared before the refresh so that the rebuilt list does not use them.
        DocumentPickerActivity.setSearchResults(this.activity, (ArrayList) null);
        DocumentPickerActivity.refreshList(this.activity);
        return true;
    }
    
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the item expand; nothing else changes on expand.
        return true;
    }
}
