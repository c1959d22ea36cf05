/*
 * Waits for a layout pass of the live-location map view and then fits the map to its bounds, once.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupChatLiveLocationsActivity2 activity;
    
    MapLayoutListener(final GroupChatLiveLocationsActivity2 activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs at most once even when the size check
        // below fails.
        GroupChatLiveLocationsActivity2.getMapView(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // If width or height is 0 it returns without fitting, and because it has already
        // unregistered, no later layout retries here.
        if (GroupChatLiveLocationsActivity2.getMapView(this.activity).getWidth() <= 0 || GroupChatLiveLocationsActivity2.getMapView(this.activity).getHeight() <= 0) {
            return;
        }
        GroupChatLiveLocationsActivity2.fitBoundsOf(this.activity, false);
    }
}
