/*
 * Clears the live-location selection when the map is tapped, whatever point was hit.
 */
package com.dalmelin;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class LiveLocationMapClickListener implements GoogleMap.OnMapClickListener
{
    final GroupChatLiveLocationsActivity2 activity;
    
    LiveLocationMapClickListener(final GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onMapClick(final LatLng latLng) {
        GroupChatLiveLocationsActivity2.setSelectedMessage(this.activity, null);
        GroupChatLiveLocationsActivity2.getLiveManager(this.activity).clearSelection();
        // The rebuild comes last, so the markers are redrawn after both the selected message and
        // the manager's selection have been cleared.
        GroupChatLiveLocationsActivity2.rebuildMarkersOf(this.activity);
    }
}
