// Stand-in for MapController of the old Google Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/** Moves and zooms its {@link MapView}: the new center and zoom are kept in the view. */
public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    /**
     * Moves the center at once, unlike the library, which animates the pan to the point.
     */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            view.center = point;
        }
    }

    public int setZoom(int zoom) {
        view.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoom));
        return view.zoom;
    }

    /** Zooms to the deepest level at which the given spans (in microdegrees) still fit the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > 1 && (view.latitudeSpanAt(zoom) < latSpanE6 || view.longitudeSpanAt(zoom) < lonSpanE6)) {
            zoom--;
        }
        view.zoom = zoom;
    }
}
