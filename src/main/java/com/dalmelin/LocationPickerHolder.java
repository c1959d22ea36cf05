/*
 * Feeds the device's location to a LocationPicker: start subscribes this listener to every enabled
 * provider, each fix goes to LocationPicker.onLocationFix on the main thread, and stop
 * unsubscribes it from all providers at once.
 */
package com.dalmelin;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** The location picker's listener for the device's location: hands each fix to the picker while the picker shows. */
class LocationPickerHolder implements LocationListener {
    final LocationPicker picker;

    LocationPickerHolder(LocationPicker picker) {
        this.picker = picker;
    }

    void start() {
        LocationManager manager = (LocationManager) this.picker.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only the providers enabled now; one enabled later is not picked
        // up until start runs again.
        for (String provider : manager.getProviders(true)) {
            try {
                // At most one fix per second, with no minimum distance; a provider refused for
                // lack of permission is skipped and the rest still subscribe.
                manager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no permission for this provider: the picker shows the permission request
            }
        }
    }

    void stop() {
        ((LocationManager) this.picker.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationPicker.onLocationFix(this.picker, location);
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
