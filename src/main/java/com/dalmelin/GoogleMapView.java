/*
 * A MapView that passes every touch to a gesture detector before the map's own handling. On a
 * single tap it converts the touch's pixels to a GeoPoint through the map's current projection and
 * hands the point and the pixels to the listener. The map still receives every event, so panning
 * and zooming keep working.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/** The map of the location screens: a map view that tells its listener the point the user tapped. */
public class GoogleMapView extends MapView {
    private GeoPointListener mapListener;
    private final GestureDetector tapDetector;

    public GoogleMapView(Context context) {
        this(context, null);
    }

    public GoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // With no listener set a tap is ignored, and setting null later stops the reports.
                if (mapListener != null) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    GeoPoint point = getProjection().fromPixels(x, y);
                    mapListener.onPointTapped(point, x, y);
                }
                // onTouchEvent ignores the detector's result, so this return value does not change
                // what the map does with the event.
                return false;
            }
        });
    }

    /** Moves the map to a point; nothing while there is none (no fix yet). */
    public void centerOn(GeoPoint point) {
        if (point != null) {
            // animateTo moves the map smoothly to the point instead of jumping there.
            getController().animateTo(point);
        }
    }

    public void setMapListener(GeoPointListener listener) {
        this.mapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
