/*
 * Callback for a tap on a map location, delivering the GeoPoint with the accompanying x and y
 * values.
 */
package com.dalmelin;

import com.google.android.maps.GeoPoint;

public interface GeoPointListener {
    void onPointTapped(GeoPoint point, int x, int y);
}
