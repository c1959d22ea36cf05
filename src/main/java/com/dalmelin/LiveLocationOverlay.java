/*
 * Map overlay that draws one marker per GeoLocation in the live-locations activity's store. size()
 * and createItem(i) both read the store's items list, and refresh() calls populate() so that the
 * overlay rebuilds its items after the store changes. A recent location gets a green marker and an
 * older one gets a pink marker.
 */
package com.dalmelin;

import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

class LiveLocationOverlay extends ItemizedOverlay {
    final GroupChatLiveLocationsActivity activity;

    public LiveLocationOverlay(GroupChatLiveLocationsActivity groupchatliveacivity) {
        // ItemizedOverlay needs a default marker, so the green drawable, bound at its centre, is
        // used.
        super(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_green)));
        activity = groupchatliveacivity;
    }

    public void refresh() {
        populate();
    }

    protected OverlayItem createItem(int i) {
        com.dalmelin.protocol.GeoLocation location = (com.dalmelin.protocol.GeoLocation)GroupChatLiveLocationsActivity.getStore(activity).items.get(i);
        // GeoPoint takes microdegrees, so a latitude of 51.5 becomes 51500000.
        GeoPoint geopoint = new GeoPoint((int)(1000000D * location.latitude), (int)(1000000D * location.longitude));
        OverlayItem o = new com.google.android.maps.OverlayItem(geopoint, "", "");
        // A fix less than 1800000 ms (30 minutes) old is green. For example, a fix from 10 minutes
        // ago stays green, while one from 40 minutes ago falls through to pink.
        if(location.timestamp + 1800000L > System.currentTimeMillis()) {
            o.setMarker(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_green))); //green location
            if(!DialogToastActivity.debugMode) return o;
        }
        o.setMarker(boundCenter(App.getApplication().getResources().getDrawable(R.drawable.location_pink)));
        return o;
    }

    public void draw(Canvas canvas, MapView mapview, boolean flag) {
        // Only the non-shadow pass is drawn, so the markers get no shadow.
        if(!flag)
            super.draw(canvas, mapview, false);
    }

    public int size() {
        return GroupChatLiveLocationsActivity.getStore(activity).items.size();
    }
}
