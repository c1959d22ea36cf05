/*
 * Adapts a platform android.location.LocationListener to the Play services LocationListener
 * interface by forwarding each location to the delegate. It also keeps the requested minimum time,
 * minimum distance and one-shot flag, which other classes read through the static getters.
 */
package com.dalmelin;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

class LocationListenerWrapper implements LocationListener {
    private android.location.LocationListener delegate;
    private long minTime;
    private float minDistance;
    private boolean oneShot;

    public LocationListenerWrapper(long j, float f, boolean z, android.location.LocationListener locationListener) {
        this.delegate = locationListener;
        this.minTime = j;
        this.minDistance = f;
        this.oneShot = z;
    }

    static long getMinTime(LocationListenerWrapper locationListenerWrapper) {
        return locationListenerWrapper.minTime;
    }

    static boolean getOneShot(LocationListenerWrapper locationListenerWrapper) {
        return locationListenerWrapper.oneShot;
    }

    static float getMinDistance(LocationListenerWrapper locationListenerWrapper) {
        return locationListenerWrapper.minDistance;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The stored thresholds are not checked here; every location passed in reaches the
        // delegate.
        this.delegate.onLocationChanged(location);
    }
}
