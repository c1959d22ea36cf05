// Stand-in for Projection of the old Google Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Point;

/** Turns points on the earth into pixels of a {@link MapView} and back (spherical Mercator). */
public interface Projection {
    Point toPixels(GeoPoint point, Point out);

    GeoPoint fromPixels(int x, int y);
}
