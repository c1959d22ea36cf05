/*
 * Keeps the picker in sync with the ViewPager. On each page change it recolors the tabs through
 * the adapter, records which media type is now showing when type 5 was requested, and invalidates
 * the options menu so the menu is rebuilt for the new page.
 */
package com.dalmelin.gallerypicker;

import android.support.v4.view.ViewPager;

class PageChangeListener
extends ViewPager.SimpleOnPageChangeListener {
    final GalleryPicker picker;
    final GalleryPagerAdapter adapter;

    PageChangeListener(GalleryPicker galleryPicker, GalleryPagerAdapter galleryPagerAdapter) {
        this.picker = galleryPicker;
        this.adapter = galleryPagerAdapter;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.adapter.selectTab(position);
        // Page 0 maps to type 1 and page 1 to type 4, matching GalleryPagerAdapter's page order.
        // With any other requested type, the selected type stays unchanged.
        if (GalleryPicker.getRequestedType(this.picker) == 5) {
            switch (position) {
                case 1: {
                    GalleryPicker.setSelectedType(this.picker, 4);
                    break;
                }
                case 0: {
                    GalleryPicker.setSelectedType(this.picker, 1);
                    if (MediaGalleryFragmentBase.mode != 0) {
                        GalleryPicker.setSelectedType(this.picker, 4);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        this.picker.invalidateOptionsMenu();
    }
}
