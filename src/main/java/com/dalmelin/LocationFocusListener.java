/*
 * Focus listener for a map overlay. When focus is cleared (item is null), the selected place of
 * the picker reached through the overlay is reset and its place adapter is refreshed. Focusing a
 * real item does nothing here.
 */
package com.dalmelin;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

class LocationFocusListener implements ItemizedOverlay.OnFocusChangeListener {
   final LocationOverlay2 overlay;
   final LocationPicker picker;

   LocationFocusListener(LocationOverlay2 overlay, LocationPicker picker) {
      this.overlay = overlay;
      this.picker = picker;
   }

   public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
      if(item == null) {
         LocationPicker.setSelectedPlace(this.overlay.picker, null);
         LocationPicker.getPlaceAdapter(this.overlay.picker).notifyDataSetChanged();
      }

   }
}
