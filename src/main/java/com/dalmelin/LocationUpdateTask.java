/*
 * Recenters the location picker's map on a given fix and shows it there, but only when the picker
 * has no current location yet or the task was created with force set.
 */
package com.dalmelin;

import android.location.Location;

import com.google.android.maps.GeoPoint;

class LocationUpdateTask implements Runnable {
    final LocationPickerHolder holder;
    final boolean force;
    final Location location;

    LocationUpdateTask(LocationPickerHolder locationPickerHolder, boolean z, Location location) {
        this.holder = locationPickerHolder;
        this.force = z;
        this.location = location;
    }

    @Override
    public void run() {
        if (LocationPicker.getCurrentLocation(this.holder.picker) == null || this.force) {
            // GeoPoint takes microdegrees, so 52.5 degrees becomes 52500000; the int cast drops
            // anything past six decimals.
            LocationPicker.getMapView(this.holder.picker).centerOn(new GeoPoint((int) (this.location.getLatitude() * 1e6), (int) (this.location.getLongitude() * 1e6)));
            // Accuracy is floored at 100, so a fix with an accuracy of 30 is passed as 100.
            LocationPicker.showLocation(this.holder.picker, this.location, Math.max((int) this.location.getAccuracy(), 100), null, true);
        }
    }
}
