// Stand-in for MyLocationOverlay of the old Google Maps add-on (com.google.android.maps), which no registry serves.
// It draws nothing; while enabled it takes fixes from the system LocationManager and runs the first-fix tasks.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final Context context;
    private final MapView mapView;
    private final List<Runnable> firstFixTasks = new ArrayList<>();
    private Location lastFix;
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    public synchronized boolean enableMyLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        enabled = false;
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
                enabled = true;
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        return enabled;
    }

    public synchronized void disableMyLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        enabled = false;
    }

    public synchronized boolean isMyLocationEnabled() {
        return enabled;
    }

    public synchronized Location getLastFix() {
        return lastFix;
    }

    public synchronized GeoPoint getMyLocation() {
        return lastFix == null ? null
                : new GeoPoint((int) (lastFix.getLatitude() * 1e6), (int) (lastFix.getLongitude() * 1e6));
    }

    /** Runs the task now if there is a fix, else at the first fix. */
    public boolean runOnFirstFix(Runnable task) {
        synchronized (this) {
            if (lastFix == null) {
                firstFixTasks.add(task);
                return false;
            }
        }
        task.run();
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        List<Runnable> tasks;
        synchronized (this) {
            lastFix = location;
            tasks = new ArrayList<>(firstFixTasks);
            firstFixTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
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

    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
    }
}
