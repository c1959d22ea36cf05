/*
 * Recentres the picker's map on its last location and searches places there, unless results
 * already exist and no forced update was asked for.
 */
package com.dalmelin;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class LocationCameraUpdater implements Runnable {
   final boolean forceUpdate;
   final LocationPicker2 picker;

   LocationCameraUpdater(LocationPicker2 picker, boolean forceUpdate) {
      this.picker = picker;
      this.forceUpdate = forceUpdate;
   }

   @Override
   public void run() {
      if (LocationPicker2.getPlacesResult(this.picker) == null || this.forceUpdate) {
         LocationPicker2.getGoogleMap(this.picker).animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LocationPicker2.getLastLocation(this.picker).getLatitude(), LocationPicker2.getLastLocation(this.picker).getLongitude())));
         // Radius is the fix accuracy in metres, at least 100: 35.7 truncates to 35 and becomes
         // 100, while 250.4 gives 250.
         int radius = Math.max((int)LocationPicker2.getLastLocation(this.picker).getAccuracy(), 100);
         LocationPicker2.searchPlacesFor(this.picker, LocationPicker2.getLastLocation(this.picker), radius, null, true);
      }
   }
}
