/*
 * Marker click handler for the group live-locations map. It looks up the messages tied to the
 * tapped marker and marks them as selected; when there is exactly one, it also becomes the
 * selected message. It then rebuilds the markers, flags the user as interacting and animates the
 * camera to the marker's position.
 */
package com.dalmelin;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dalmelin.protocol.GeoLocation;

import java.util.ArrayList;

class GroupLiveLocationMarkerListener
        implements GoogleMap.OnMarkerClickListener {
    final GroupChatLiveLocationsActivity2 activity;

    GroupLiveLocationMarkerListener(GroupChatLiveLocationsActivity2 liveLocationsActivity) {
        this.activity = liveLocationsActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        ArrayList messages = (ArrayList) GroupChatLiveLocationsActivity2.getMarkerMessages(this.activity).get(marker);
        GroupChatLiveLocationsActivity2.getLiveManager(this.activity).setSelectedItems(messages);
        // A single message is also set as the selected message. With several messages only the
        // selected-items list is set.
        if (messages.size() == 1) {
            GroupChatLiveLocationsActivity2.setSelectedMessage(this.activity, (GeoLocation) messages.get(0));
        }

        GroupChatLiveLocationsActivity2.rebuildMarkersOf(this.activity);
        GroupChatLiveLocationsActivity2.setUserInteracting(this.activity, true);
        GroupChatLiveLocationsActivity2.getMap(this.activity).animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        // Returning true consumes the click, so the map's default marker behaviour does not also
        // run.
        return true;
    }
}
