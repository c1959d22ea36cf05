/*
 * Expand listener for the starred messages search item. Expanding needs no work. Collapsing sets
 * the search results to null and refreshes the empty view. Both methods return true, so the action
 * view is allowed to expand and collapse.
 */
package com.dalmelin;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import java.util.ArrayList;

class StarredSearchExpandListener implements MenuItemCompat.OnActionExpandListener
{
    final StarredMessagesActivity activity;
    
    StarredSearchExpandListener(final StarredMessagesActivity activity) {
        super();
        this.activity = activity;
    }
    
    public boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        StarredMessagesActivity.setResults(this.activity, null);
        StarredMessagesActivity.refreshEmptyView(this.activity);
        return true;
    }
    
    public boolean onMenuItemActionExpand(final MenuItem menuItem) {
        return true;
    }
}
