/*
 * Draws the focus square. setFocusPoint stores the point and resets the colour to white,
 * setFocused only changes the colour, and both redraw; onDraw centres the square on the stored
 * point.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalmelin.Typography;

/** Marks where the camera focuses: a white square while it focuses, green once focused, red when it failed. */
class AutofocusOverlay extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no point was given, so onDraw uses the view's middle.
     */
    private float x = -1;
    private float y = -1;
    private int color = 0xffffffff;

    AutofocusOverlay(Context context) {
        super(context);
        this.paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, scaled by the screen density.
        this.paint.setStrokeWidth(2 * Typography.getInstance().density);
    }

    /** Focusing starts at the point (in the view's coordinates); a negative point is the middle. */
    void setFocusPoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.color = 0xffffffff;
        invalidate();
    }

    void setFocused(boolean success) {
        this.color = success ? 0xff4caf50 : 0xfff44336;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the side is 32 dp, so density 2 gives a square 128 px wide.
        float half = 32 * Typography.getInstance().density;
        float cx = this.x < 0 ? getWidth() / 2f : this.x;
        float cy = this.y < 0 ? getHeight() / 2f : this.y;
        this.paint.setColor(this.color);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, this.paint);
    }
}
