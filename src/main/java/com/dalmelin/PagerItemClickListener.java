/*
 * Click handler for an emoji category tab: it works out the page index for the category, scrolls
 * the pager there smoothly, and refreshes the category strip. When App.isNotStopped() is false,
 * the index is mirrored: with 8 grid adapters, category 2 goes to page 8-1-2 = 5.
 */
package com.dalmelin;

import android.view.View;

class PagerItemClickListener implements View.OnClickListener
{
    final EmojiPickerPanel pager;
    final EmojiCategory item;
    
    PagerItemClickListener(final EmojiPickerPanel pager, final EmojiCategory item) {
        super();
        this.pager = pager;
        this.item = item;
    }
    
    public void onClick(final View view) {
        if (App.isNotStopped()) {
            EmojiPickerPanel.setSelectedCategory(EmojiCategory.getId(this.item));
            if (DialogToastActivity.debugMode)
            	EmojiPickerPanel.setSelectedCategory(-1 + EmojiPickerPanel.getGridAdapters(this.pager).length - EmojiCategory.getId(this.item));
        }else {
            EmojiPickerPanel.setSelectedCategory(EmojiPickerPanel.getGridAdapters(this.pager).length - 1 - EmojiCategory.getId(this.item));
        } 
        // The selected index is stored statically in the panel and read back here, so the pager
        // and the category strip use the same value.
        EmojiPickerPanel.getPager(this.pager).setCurrentItem(EmojiPickerPanel.getSelectedCategory(), true);
        EmojiPickerPanel.refreshCategories(this.pager, EmojiPickerPanel.getSelectedCategory());
    }
}
