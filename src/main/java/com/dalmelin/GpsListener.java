/*
 * Writes straight into the fields of the waiting task, so the task reads the results from there.
 * lastLocation is set on every fix, while cachedLocation and hasLocation are set only once.
 */
package com.dalmelin;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Takes the fixes of the satellite provider for a location message that waits for a position ({@link MapImageTask}):
 * every fix is kept as the last one; the first that is accurate enough ends the wait.
 */
class GpsListener implements LocationListener {
    /** Metres: a fix this accurate is the position sent. */
    static final float GOOD_ACCURACY = 200.0f;

    final MapImageTask task;

    GpsListener(MapImageTask task) {
        this.task = task;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.task.lastLocation = location;
        // Once hasLocation is set, later fixes never replace cachedLocation, even better ones: a
        // 150 m fix is taken, and a later 20 m fix only becomes lastLocation. A fix of exactly 200
        // m does not pass.
        if (!this.task.hasLocation && location.getAccuracy() < GOOD_ACCURACY) {
            this.task.cachedLocation = location;
            this.task.hasLocation = true;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
