/*
 * Camera listener that rebuilds the activity's map markers only when the zoom level crosses into a
 * different fifth-of-a-level step.
 */
package com.dalmelin;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class LiveLocationsZoomListener implements GoogleMap.OnCameraChangeListener {
	final GroupChatLiveLocationsActivity2 activity;

    LiveLocationsZoomListener(GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCameraChange(CameraPosition position) {
        // Zooms are compared in fifths. For example, 12.1 and 12.15 both give 60 and are ignored,
        // while 12.3 gives 61 and triggers a rebuild.
        if ((int) (GroupChatLiveLocationsActivity2.getLastZoom(this.activity) * 5.0f) != (int) (position.zoom * 5.0f)) {
            GroupChatLiveLocationsActivity2.setLastZoom(this.activity, position.zoom);
            GroupChatLiveLocationsActivity2.rebuildMarkersOf(this.activity);
        }
    }
}
