/*
 * Refreshes the live-location list of LiveLocationsController from LocationSharingManager and
 * orders it against the device's last known position. It then lets the controller run its tick.
 */
package com.dalmelin;

import android.location.Location;

import java.util.Collections;

class LocationSortTask implements Runnable {
    final LiveLocationsController owner;

    LocationSortTask(LiveLocationsController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.items = LocationSharingManager.INSTANCE.getRecentRequests(LiveLocationsController.getJid(owner));
        LiveLocationsController.refreshListHeight(owner);
        LiveLocationsController.getAdapter(owner).notifyDataSetChanged();
        Location lastLocation = owner.getLastLocation();

        // Without a last location, the list keeps the order LocationSharingManager returned and is
        // sorted with no DistanceComparator.
        if (lastLocation != null) {
            final double latitude = lastLocation.getLatitude();
            final double longitude = lastLocation.getLongitude();
            Collections.sort(owner.items, new DistanceComparator(this, latitude, longitude));
        }
        owner.onTick();

    }
}
