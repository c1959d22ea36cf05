/*
 * Map overlay that draws the device position as an accuracy circle plus a centered marker
 * drawable. A MapBlinkHandler on the main looper receives message 0 half a second after
 * construction. The static accessors let it read both drawables and swap currentDrawable, which
 * drawMyLocation uses on the next draw. disableMyLocation removes the pending message 0 as well as
 * stopping location updates.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

public class LocationOverlay extends MyLocationOverlay {
    /**
     * Pixel buffers reused across draws; projection.toPixels writes into them.
     */
    private Point accuracyPixels = new Point();
    private Drawable alternateDrawable;
    private Paint paint;
    private Point pointPixels = new Point();
    private Drawable currentDrawable;
    private Drawable normalDrawable;
    private Handler refreshHandler;

    public LocationOverlay(Context context, MapView mapView) {
        super(context, mapView);
        this.normalDrawable = context.getResources().getDrawable(R.drawable.location_blue);
        this.alternateDrawable = context.getResources().getDrawable(R.drawable.location_blue_1);
        this.currentDrawable = this.normalDrawable;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(2.0f);
        this.refreshHandler = new MapBlinkHandler(this, Looper.getMainLooper(), mapView);
        this.refreshHandler.sendEmptyMessageDelayed(0, 500);
    }

    static Drawable getAlternateDrawable(LocationOverlay locationOverlay) {
        return locationOverlay.alternateDrawable;
    }

    static Drawable setCurrentDrawable(LocationOverlay locationOverlay, Drawable drawable) {
        locationOverlay.currentDrawable = drawable;
        return drawable;
    }

    static Drawable getNormalDrawable(LocationOverlay locationOverlay) {
        return locationOverlay.normalDrawable;
    }

    static Drawable getCurrentDrawable(LocationOverlay locationOverlay) {
        return locationOverlay.currentDrawable;
    }

    public void disableMyLocation() {
        super.disableMyLocation();
        this.refreshHandler.removeMessages(0);
    }

    protected void drawMyLocation(Canvas canvas, MapView mapView, Location location, GeoPoint geoPoint, long when) {
        int intrinsicWidth = this.currentDrawable.getIntrinsicWidth();
        int intrinsicHeight = this.currentDrawable.getIntrinsicHeight();
        Projection projection = mapView.getProjection();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();
        float[] fArr = new float[1];
        double d = longitude + 1.0d;
        Location.distanceBetween(latitude, longitude, latitude, d, fArr);
        // Radius in pixels: distanceBetween gives metres per degree of longitude at this latitude,
        // and accuracy divided by that gives degrees. The point shifted west by that many degrees
        // is projected in microdegrees (x1e6). For 50 m accuracy at the equator, about 111,320 m
        // per degree gives 0.000449 degrees, or about 449 microdegrees.
        projection.toPixels(new GeoPoint((int) (latitude * 1000000.0d), (int) ((longitude - ((double) (accuracy / fArr[0]))) * 1000000.0d)), this.accuracyPixels);
        projection.toPixels(geoPoint, this.pointPixels);
        // The horizontal pixel gap between the centre and the shifted point becomes the circle
        // radius.
        int i = this.pointPixels.x - this.accuracyPixels.x;
        this.paint.setColor(-10066177);
        this.paint.setStyle(Paint.Style.STROKE);
        // The same circle is drawn twice, outlined and then filled; color and style are reset
        // before each pass because the Paint is shared.
        canvas.drawCircle((float) this.pointPixels.x, (float) this.pointPixels.y, (float) i, this.paint);
        this.paint.setColor(409364223);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) this.pointPixels.x, (float) this.pointPixels.y, (float) i, this.paint);
        // Centers the marker on the point; integer halves mean an odd size such as 25 gives bounds
        // 24 wide.
        this.currentDrawable.setBounds(this.pointPixels.x - (intrinsicWidth / 2), this.pointPixels.y - (intrinsicHeight / 2), (intrinsicWidth / 2) + this.pointPixels.x, (intrinsicHeight / 2) + this.pointPixels.y);
        this.currentDrawable.draw(canvas);
    }
}
