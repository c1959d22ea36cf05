/*
 * Changes how the gallery toolbar scrolls as the search action opens and closes: opening pins the
 * toolbar, and closing clears the search results and restores scrolling.
 */
package com.dalmelin;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import java.util.ArrayList;

class MediaSearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final MediaGallery gallery;

    MediaSearchExpandListener(MediaGallery mediaGallery) {
        this.gallery = mediaGallery;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Clears the results before restoring flags 5 | 16, which are SCROLL|ENTER_ALWAYS (1|4)
        // plus SNAP (16) in AppBarLayout.LayoutParams.
        MediaGallery.setSearchResults(this.gallery, null);
        ((AppBarLayout.LayoutParams) this.gallery.findViewById(R.id.toolbar).getLayoutParams()).setScrollFlags(5 | 16);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        ((AppBarLayout.LayoutParams) this.gallery.findViewById(R.id.toolbar).getLayoutParams()).setScrollFlags(0);
        // Returning true lets the expansion go ahead; flags of 0 keep the toolbar fixed while the
        // search view is open.
        return true;
    }
}
