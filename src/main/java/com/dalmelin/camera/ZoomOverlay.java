/*
 * Draws a horizontal zoom bar: a dim track with a bright part over it, filled by how far zoom is
 * toward maxZoom. Both setters store the value and redraw, so they may be called in any order.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalmelin.Typography;

/** Shows how far the camera is zoomed: a bar filled from no zoom to the most the camera can. */
class ZoomOverlay extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom;
    /**
     * Starts at 1 so a zoom set before the maximum is known still gives a sensible fill.
     */
    private float maxZoom = 1.0f;

    ZoomOverlay(Context context) {
        super(context);
        this.paint.setColor(0xffffffff);
        this.paint.setStrokeWidth(3 * Typography.getInstance().density);
    }

    void setZoom(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar covers the middle two thirds of the width at 85% of the height; for a width of
        // 600 that is from x 100 to x 500.
        float margin = getWidth() / 6f;
        float y = getHeight() * 0.85f;
        float length = getWidth() - 2 * margin;
        // setAlpha keeps the white set in the constructor, so the track is dimmed and the filled
        // part is drawn fully opaque.
        this.paint.setAlpha(96);
        canvas.drawLine(margin, y, margin + length, y, this.paint);
        this.paint.setAlpha(255);
        // The fill is clamped to at most the whole bar, and left empty when no usable maximum is
        // known; zoom 2 of 4 fills 200 of 400 pixels.
        float part = this.maxZoom <= 0 ? 0 : Math.min(1f, this.zoom / this.maxZoom);
        canvas.drawLine(margin, y, margin + length * part, y, this.paint);
    }
}
