/*
 * Waits for the map view's first pre-draw pass, when its layout size is known. It then unregisters
 * itself and updates the group's live-location map.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class LiveLocationsPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final com.dalmelin.GroupChatLiveLocationsActivity activity;

    LiveLocationsPreDraw(GroupChatLiveLocationsActivity liveLocationsActivity) {
        activity = liveLocationsActivity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first keeps updateMap from running again on later frames.
        GroupChatLiveLocationsActivity.getMapView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
        GroupChatLiveLocationsActivity.updateMap(activity);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
