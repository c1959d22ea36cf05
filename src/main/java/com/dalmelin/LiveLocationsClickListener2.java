/*
 * On click it clears the selected message and the live manager's selection, rebuilds the markers
 * and toggles the map's location mode. The selection is cleared before the rebuild so the new
 * markers show nothing as selected.
 */
package com.dalmelin;

import android.view.View;

class LiveLocationsClickListener2 implements View.OnClickListener {
   final GroupChatLiveLocationsActivity2 activity;

   LiveLocationsClickListener2(GroupChatLiveLocationsActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      GroupChatLiveLocationsActivity2.setSelectedMessage(this.activity, null);
      GroupChatLiveLocationsActivity2.getLiveManager(this.activity).clearSelection();
      GroupChatLiveLocationsActivity2.rebuildMarkersOf(this.activity);
      GroupChatLiveLocationsActivity2.getMapView(this.activity).toggleLocationMode();
   }
}
