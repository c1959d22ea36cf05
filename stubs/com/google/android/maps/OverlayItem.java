// Stand-in for OverlayItem of the old Google Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** A marked point of an {@link ItemizedOverlay}. */
public class OverlayItem {
    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.mPoint = point;
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setMarker(Drawable marker) {
        this.mMarker = marker;
    }
}
