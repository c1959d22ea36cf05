/*
 * Moves the recent-locations map to the user's current location at zoom level 17, then updates the
 * location label through MyLocationLabelUpdater.
 */
package com.dalmelin;

class MapCenterRunnable implements Runnable {
    final RecentLocationsClickListener2 owner;

    MapCenterRunnable(RecentLocationsClickListener2 owner) {
        super();
        this.owner = owner;
    }


    @Override
public void run() {
        GroupChatRecentLocationsActivity.getMapView(this.owner.activity).getController()
                .animateTo(GroupChatRecentLocationsActivity.getMyLocationOverlay(this.owner.activity).getMyLocation());
        GroupChatRecentLocationsActivity.getMapView(this.owner.activity).getController().setZoom(17);
        // runOnUiThread runs the updater at once when already on the UI thread, and otherwise
        // queues it there.
        this.owner.activity.runOnUiThread(new MyLocationLabelUpdater(this));
    }
}
