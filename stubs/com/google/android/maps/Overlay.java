// Stand-in for Overlay of the old Google Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Canvas;

/** Something shown over a {@link MapView}; this stand-in draws nothing. */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
