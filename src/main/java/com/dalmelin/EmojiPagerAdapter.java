/*
 * Pages the emoji picker, with one page for each slot in the panel's grid adapter array. Each page
 * inflates a list layout and creates that slot's EmojiGridAdapter on first use. The adapter is
 * cached in the panel's array, so revisiting a page reuses it. When App.isNotStopped() returns
 * false, the page order is mirrored.
 */
package com.dalmelin;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class EmojiPagerAdapter extends PagerAdapter {
   final EmojiPickerPanel panel;

   /**
    * The access argument is unused; construction goes to the private constructor.
    */
   EmojiPagerAdapter(EmojiPickerPanel panel, EmojiPickerAccess access) {
      this(panel);
   }

   private EmojiPagerAdapter(EmojiPickerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   @Override
   public int getCount() {
      return EmojiPickerPanel.getGridAdapters(this.panel).length;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      View page = EmojiPickerPanel.getInflater(this.panel).inflate(R.layout.emoji_list, (ViewGroup)null);
      ListView list = (ListView)page.findViewById(android.R.id.list);
      int index = position;
      if(!App.isNotStopped()) {
         // Mirrors the position: with 5 adapters, position 0 maps to slot 4 and position 4 maps to
         // slot 0.
         index = EmojiPickerPanel.getGridAdapters(this.panel).length - 1 - position;
      }

      if(EmojiPickerPanel.getGridAdapters(this.panel)[index] == null) {
         EmojiPickerPanel.getGridAdapters(this.panel)[index] = new EmojiGridAdapter(this.panel, EmojiPickerPanel.getContext(this.panel), index);
      }

      list.setAdapter(EmojiPickerPanel.getGridAdapters(this.panel)[index]);
      list.setEmptyView(page.findViewById(android.R.id.empty));
      // The tag records the slot the list shows, which can differ from the pager position.
      list.setTag(Integer.valueOf(index));
      // The page view itself is returned as the key, which is what destroyItem removes and what
      // isViewFromObject compares by identity.
      container.addView(page, 0);
      return page;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      boolean same;
      if(view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
