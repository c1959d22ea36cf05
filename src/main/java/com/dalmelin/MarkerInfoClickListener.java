/*
 * Handles a tap on a map marker's info window in LocationPicker2. It scans the picker's place
 * results for the PlaceInfo whose tag equals the marker. If a search term exists, the place goes
 * to App.sendPlace; otherwise the place is returned as the activity result under placeKey. In both
 * cases it reports a PLACE location source and finishes the picker. With no match, the picker
 * stays open.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanvedor.fieldstats.LocationSourceType;

class MarkerInfoClickListener implements GoogleMap.OnInfoWindowClickListener {
   private static final String placeKey;

	final LocationPicker2 picker;
   
   MarkerInfoClickListener(LocationPicker2 picker) {
      this.picker = picker;
    }
   
   @Override
   public void onInfoWindowClick(Marker marker) {
      final boolean debugMode=DialogToastActivity.debugMode;
   if(marker.getId()!=null) {
   PlaceInfo place=null;
      // Linear scan that stops at the first place whose tag equals the marker.
      for(Object item:LocationPicker2.getPlacesResult(this.picker).getPlaces()) {
         PlaceInfo candidate=(PlaceInfo)item;
         if (marker.equals(candidate.tag)) {
            place=candidate;
            break;
         }
      }
      
   if(place!=null) {
      boolean sent=false;
      // A null search term skips sending, so the place is returned to the caller instead.
      if(LocationPicker2.getSearchTerm(this.picker)!=null) {
         App.sendPlace(this.picker, LocationPicker2.getSearchTerm(this.picker), place);
         // With debugMode set, sent stays false, so both the send and the result happen.
         sent=!debugMode;
      }
      
      if(!sent) {
         final Intent data=new Intent();
         data.putExtra(placeKey, place);
         this.picker.setResult(Activity.RESULT_OK, data);
      }
   
      LocationPicker2.reportAnalytics(this.picker, LocationSourceType.PLACE);
      this.picker.finish();
   }
}
   }
   
   static {
      // placeKey is built at class load by XORing each char with a five-value key cycle and
      // passing the result to GB.StartApp.
      char[] c=new char["".length()];
      "".getChars(0, c.length, c, 0);
      for(int i = 0, cLength = c.length; i < cLength; i++) {
        char ch = c[i];
        ch ^= i%5 == 0
            ? 115 : i%5 == 1
                ? 20 : i%5 == 2
                    ? 36 : i%5 == 3
                        ? 31 : 47;
        c[i] = ch;
      }
      placeKey=GB.StartApp(new String(c).intern());
   }
}
