/*
 * Keeps a MediaGallery in step with its tab bar. Selecting a tab moves the pager to that position
 * and, when a menu item exists, hides it only on the gallery's menu-hidden tab. The position is
 * then stored as the selected tab and handed to the tab callback. Reselect and unselect do
 * nothing.
 */
package com.dalmelin;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

class MediaGalleryTabListener implements TabLayout.OnTabSelectedListener {
    final MediaGallery gallery;
    final ViewPager pager;
    
    MediaGalleryTabListener(final MediaGallery gallery, final ViewPager pager) {
        this.gallery = gallery;
        this.pager = pager;
    }
    
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        this.pager.setCurrentItem(tab.getPosition());
        // Example: with the menu-hidden tab at 2, selecting tab 2 hides the item and selecting tab
        // 0 shows it again.
        if (MediaGallery.getMenuItem(this.gallery) != null) {
            MediaGallery.getMenuItem(this.gallery).setVisible(tab.getPosition() != MediaGallery.getMenuHiddenTab(this.gallery));
        }
        MediaGallery.setSelectedTab(this.gallery, tab.getPosition());
        MediaGallery.getTabCallback(this.gallery).update(MediaGallery.getSelectedTab(this.gallery));
    }
    
    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }
    
    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }
}
