/*
 * Forwards grid cell clicks to the picker fragment with the clicked position and view. The row id
 * is not used.
 */
package com.dalmelin.gallerypicker;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
   final GalleryPickerFragment fragment;

   GalleryItemClickListener(GalleryPickerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      GalleryPickerFragment.onCellClickedFor(this.fragment, position, view);
   }
}
