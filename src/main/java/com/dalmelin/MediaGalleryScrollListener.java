/*
 * Hides the soft keyboard when the gallery's scroll state changes while its search action view is
 * expanded and some view has focus. onScroll does nothing.
 */
package com.dalmelin;

import android.support.v4.view.MenuItemCompat;
import android.widget.AbsListView;

class MediaGalleryScrollListener implements AbsListView.OnScrollListener {
   final MediaGallery gallery;

   MediaGalleryScrollListener(MediaGallery gallery) {
      this.gallery = gallery;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (MediaGallery.getSearchMenuItem(this.gallery) != null && MenuItemCompat.isActionViewExpanded(MediaGallery.getSearchMenuItem(this.gallery)) && this.gallery.getCurrentFocus() != null) {
         // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly
         // stays visible.
         MediaGallery.getInputMethodManager(this.gallery).hideSoftInputFromWindow(view.getWindowToken(), 2);
      }

   }
}
