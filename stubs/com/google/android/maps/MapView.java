// Stand-in for MapView of the old Google Maps add-on (com.google.android.maps), which no registry serves.
// It draws no map: it keeps the center, zoom, overlays and mode the code sets, projects points with
// spherical Mercator at that center and zoom, and places the child views the code pins to points.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    static final int MAX_ZOOM = 21;
    private static final int TILE = 256;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private boolean builtInZoomControls;
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The key is ignored here; the library needs a valid one to load map tiles.
     */
    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Overlays added to this list are never drawn or given touch events, unlike the library, which
     * draws them in list order.
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getLatitudeSpan() {
        return latitudeSpanAt(zoom);
    }

    public int getZoomLevel() {
        return zoom;
    }

    /**
     * Only the flag is kept and no zoom buttons are shown, unlike the library.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public Projection getProjection() {
        final int zoomNow = zoom;
        final GeoPoint centerNow = center;
        final int width = widthOrTile();
        final int height = heightOrTile();
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint point, Point out) {
                Point p = out != null ? out : new Point();
                p.x = (int) Math.round(worldX(point, zoomNow) - worldX(centerNow, zoomNow) + width / 2.0);
                p.y = (int) Math.round(worldY(point, zoomNow) - worldY(centerNow, zoomNow) + height / 2.0);
                return p;
            }

            @Override
            public GeoPoint fromPixels(int x, int y) {
                double wx = worldX(centerNow, zoomNow) + x - width / 2.0;
                double wy = worldY(centerNow, zoomNow) + y - height / 2.0;
                return point(wx, wy, zoomNow);
            }
        };
    }

    int latitudeSpanAt(int z) {
        double wy = worldY(center, z);
        return point(0, wy - heightOrTile() / 2.0, z).getLatitudeE6() - point(0, wy + heightOrTile() / 2.0, z).getLatitudeE6();
    }

    int longitudeSpanAt(int z) {
        return (int) Math.min(360e6, 360e6 * widthOrTile() / world(z));
    }

    private int widthOrTile() {
        return getWidth() > 0 ? getWidth() : TILE;
    }

    private int heightOrTile() {
        return getHeight() > 0 ? getHeight() : TILE;
    }

    private static double world(int z) {
        return TILE * Math.pow(2, z);
    }

    private static double worldX(GeoPoint p, int z) {
        return (p.getLongitudeE6() / 1e6 + 180) / 360 * world(z);
    }

    private static double worldY(GeoPoint p, int z) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, p.getLatitudeE6() / 1e6))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world(z);
    }

    private static GeoPoint point(double wx, double wy, int z) {
        double lon = wx / world(z) * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world(z)))));
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
                LayoutParams lp = (LayoutParams) params;
                projection.toPixels(lp.point, p);
                int x = (lp.alignment & 7) == 1 ? p.x - w / 2 : (lp.alignment & 7) == 5 ? p.x - w : p.x;
                int y = (lp.alignment & 0x70) == 0x50 ? p.y - h : (lp.alignment & 0x70) == 0x10 ? p.y - h / 2 : p.y;
                child.layout(x, y, x + w, y + h);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0);
    }

    /** Pins a child view to a point on the earth, aligned by Gravity-style flags. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
