/*
 * Orders lists of GeoLocation by the latitude of each list's first element, highest first.
 */
package com.dalmelin;

import com.dalmelin.protocol.GeoLocation;

import java.util.ArrayList;
import java.util.Comparator;

class LocationTimeComparator implements Comparator {
   final GroupChatLiveLocationsActivity activity;

   LocationTimeComparator(GroupChatLiveLocationsActivity activity) {
      this.activity = activity;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareLocationTime((ArrayList)first, (ArrayList)second);
   }

   public int compareLocationTime(ArrayList<GeoLocation> first, ArrayList<GeoLocation> second) {
      // Scaling by 1e6 keeps six decimal places before the int cast; first 10.5 and second 10.4
      // give 10400000 - 10500000 = -100000, so first sorts earlier. Only element 0 is read, and an
      // empty list throws.
      return (int)(1000000.0D * ((GeoLocation)second.get(0)).latitude - 1000000.0D * ((GeoLocation)first.get(0)).latitude);
   }
}
