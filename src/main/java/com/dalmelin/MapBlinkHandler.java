/*
 * Blinks a location marker. Each message flips the overlay's current drawable between the normal
 * and alternate ones and invalidates only the drawable's bounds on the map. It then schedules
 * another empty message 500 ms later, so once started it re-triggers itself every half second.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.maps.MapView;

class MapBlinkHandler extends Handler {
    final LocationOverlay owner;
    final MapView mapView;

    MapBlinkHandler(LocationOverlay owner, Looper looper, MapView mapView) {
        super(looper);
        this.owner = owner;
        this.mapView = mapView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (LocationOverlay.getCurrentDrawable(this.owner) == LocationOverlay.getNormalDrawable(this.owner)) {
            LocationOverlay.setCurrentDrawable(this.owner, LocationOverlay.getAlternateDrawable(this.owner));
            if (DialogToastActivity.debugMode) {
                LocationOverlay.setCurrentDrawable(this.owner, LocationOverlay.getNormalDrawable(this.owner));
            }
        } else {
            LocationOverlay.setCurrentDrawable(this.owner, LocationOverlay.getNormalDrawable(this.owner));
        }
        // Only the marker's bounds are redrawn, not the whole map.
        this.mapView.invalidate(LocationOverlay.getCurrentDrawable(this.owner).getBounds());
        sendEmptyMessageDelayed(0, 500);
    }
}
