/*
 * Map overlay that shows one marker per entry in the activity's recent-locations list. The map
 * framework calls size() for the count and createItem(i) for each entry. refresh() calls
 * populate() so that both are read again after the list changes. Each marker's drawable is chosen
 * from the location's age, and the shadow pass is skipped when drawing.
 */
package com.dalmelin;

import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.dalmelin.protocol.MediaAttachment;

class GroupLocationsOverlay extends ItemizedOverlay {
    final GroupChatRecentLocationsActivity activity;

    public GroupLocationsOverlay(GroupChatRecentLocationsActivity activity) {
        // The green drawable is the default marker, and boundCenter puts its anchor point at the
        // image centre.
        super(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_green)));
        this.activity = activity;
    }

    public void refresh() {
        populate();
    }

    protected OverlayItem createItem(int i) {
        boolean z = DialogToastActivity.debugMode;
        MediaAttachment mediaAttachment = (MediaAttachment) GroupChatRecentLocationsActivity.getLocations(this.activity).get(i);
        // GeoPoint takes microdegrees, so 52.5 degrees latitude becomes 52500000. The int cast
        // truncates toward zero.
        GeoPoint geoPoint = new GeoPoint((int) (mediaAttachment.latitude * 1000000.0d), (int) (mediaAttachment.longitude * 1000000.0d));
        OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
        // Marker colour shows the age of the location: under an hour, under twelve hours, older.
        if (mediaAttachment.timestamp + 3600000 > System.currentTimeMillis()) {
            overlayItem.setMarker(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_green)));
            if (!z) {
                return overlayItem;
            }
        }
        // 43200000 ms is twelve hours. A location five hours old fails the one-hour test (3600000
        // ms) but passes this one, so it gets the pink marker.
        if (mediaAttachment.timestamp + 43200000 > System.currentTimeMillis()) {
            overlayItem.setMarker(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_pink)));
            if (!z) {
                return overlayItem;
            }
        }
        overlayItem.setMarker(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_red)));
        return overlayItem;
    }

    public void draw(Canvas canvas, MapView mapView, boolean z) {
        // The flag marks the shadow pass, so only the non-shadow pass draws the markers.
        if (!z) {
            super.draw(canvas, mapView, z);
        }
    }

    public int size() {
        // The count is read from the live list on each call, so it must match the list that
        // createItem indexes, or get(i) can go out of range.
        return GroupChatRecentLocationsActivity.getLocations(this.activity).size();
    }
}
