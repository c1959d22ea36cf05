/*
 * Starts the picker's search only when a query is submitted; text changes return false so
 * SearchView keeps its default handling, and a submit returns true to mark it handled.
 */
package com.dalmelin;

import android.support.v7.widget.SearchView;

class WebImagePickerQueryListener implements SearchView.OnQueryTextListener {
   final WebImagePicker picker;

   WebImagePickerQueryListener(WebImagePicker picker) {
      this.picker = picker;
   }

   @Override
   public boolean onQueryTextChange(String query) {
      return false;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      WebImagePicker.searchFromPicker(this.picker);
      return true;
   }
}
