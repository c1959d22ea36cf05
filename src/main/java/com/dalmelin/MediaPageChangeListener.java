/*
 * Keeps the emoji picker's selected category in step with the page shown in its ViewPager,
 * refreshes the category bar and hooks the new page's next draw. Only onPageSelected does any
 * work.
 */
package com.dalmelin;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * page change listener for the emoji and media selector
 *
 */
class MediaPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPickerPanel owner;

    MediaPageChangeListener(EmojiPickerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // While App.isNotStopped() is false, the page index is mirrored: with 6 grid adapters,
        // page 0 maps to category 5 and page 5 to category 0.
        if (App.isNotStopped()) {
            EmojiPickerPanel.setSelectedCategory(position);
            if (DialogToastActivity.debugMode) {
                EmojiPickerPanel.setSelectedCategory(EmojiPickerPanel.getGridAdapters(owner).length - 1 - position);
            }
        }
        else {
            EmojiPickerPanel.setSelectedCategory(EmojiPickerPanel.getGridAdapters(owner).length - 1 - position);
        }

        EmojiPickerPanel.refreshCategories(owner, EmojiPickerPanel.getSelectedCategory());
        View view = EmojiPickerPanel.getPager(owner).findViewWithTag(EmojiPickerPanel.getSelectedCategory());

        // findViewWithTag returns null when no child carries that tag, and then no pre-draw
        // listener is added.
        if (view != null)
        {
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewPreDrawListener(this, view));
        }
    }
}
