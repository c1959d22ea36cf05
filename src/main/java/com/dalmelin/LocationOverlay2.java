/*
 * Map overlay that shows one marker per place from the LocationPicker and keeps the map selection
 * and the list selection in step. During populate, the ItemizedOverlay base calls size and
 * createItem to build the markers; refresh clears the focused index and populates again after the
 * place list changes. A tap selects the place in the picker, notifies the list adapter and scrolls
 * the list to that row.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.os.Build;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

class LocationOverlay2 extends ItemizedOverlay {

   final LocationPicker picker;

   public LocationOverlay2(LocationPicker picker) {
      // boundCenter anchors the marker drawable at its center, so the middle of the pin sits on
      // the coordinate.
      super(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.selector_place_overlay)));
      this.picker = picker;
      this.setOnFocusChangeListener(new LocationFocusListener(this, picker));
   }

   public void refresh() {
      super.setLastFocusedIndex(-1);
      this.populate();
   }

   protected OverlayItem createItem(int position) {
      PlaceInfo place = LocationPicker.getPlaces(this.picker).getPlace(position);
      // GeoPoint takes microdegrees, so degrees are multiplied by one million and truncated; for
      // example, latitude 51.5 becomes 51500000.
      GeoPoint point = new GeoPoint((int)(place.lat * 1000000.0D), (int)(place.lon * 1000000.0D));
      OverlayItem item = new OverlayItem(point, "", "");
      item.setMarker(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.selector_place_overlay)));
      return item;
   }

   @Override
   public void draw(Canvas canvas, MapView mapView, boolean shadow) {
      // Only the non-shadow pass is drawn, so the markers get no shadow.
      if(!shadow) {
         super.draw(canvas, mapView, false);
      }

   }

   protected boolean onTap(int position) {
      LocationPicker.setSelectedPlace(this.picker, LocationPicker.getPlaces(this.picker).getPlace(position));
      LocationPicker.getListAdapter(this.picker).notifyDataSetChanged();
      // API 8 and later get an animated scroll; older versions jump to the row with setSelection.
      if (Build.VERSION.SDK_INT >= 8) {
         LocationPicker.getListView(this.picker).smoothScrollToPosition(position);
         if (!DialogToastActivity.debugMode) {
            return true;
         }
      }

      LocationPicker.getListView(this.picker).setSelection(position);

      return true;
   }

   public int size() {
      // Reports zero places while the picker has no adapter, so populate builds no items.
      return LocationPicker.getPlaceAdapter(this.picker) == null?0:LocationPicker.getPlaceAdapter(this.picker).getCount();
   }
}
