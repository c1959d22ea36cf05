/*
 * Draws the progress itself in onDraw. The ring is centred in the padded square and its thickness
 * follows the view's size, with the background ring drawn first and the progress arc over it.
 * While indeterminate, a quarter arc turns once per second and asks for another frame. Otherwise
 * the arc starts at the top and sweeps clockwise in proportion to progress over max. Each setter
 * redraws.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress bar: a ring in the background colour with an arc in the progress colour over it, ending in a
 * knob when that is enabled. While indeterminate a quarter arc turns round.
 */
public class CircularProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * ARGB colours: an opaque blue for the progress and a black at low alpha for the ring.
     */
    private int progressBarColor = 0xff2196f3;
    private int progressBarBackgroundColor = 0x20000000;
    private boolean knobEnabled;
    /** The ring is this many times thinner than the view is wide. */
    private float paintStrokeFactor = 10f;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgressBarColor(int color) {
        this.progressBarColor = color;
        invalidate();
    }

    public void setProgressBarBackgroundColor(int color) {
        this.progressBarBackgroundColor = color;
        invalidate();
    }

    public void setKnobEnabled(boolean enabled) {
        this.knobEnabled = enabled;
        invalidate();
    }

    public void setPaintStrokeFactor(float factor) {
        this.paintStrokeFactor = factor;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the shorter side, so it stays round in any padded box.
        float size = Math.min(width, height);
        // Nothing is drawn when the padding leaves no room.
        if (size <= 0) {
            return;
        }
        // A 100 px square with the factor of 10 gives a 10 px ring.
        float stroke = size / paintStrokeFactor;
        // The bounds are inset by half the stroke so the thick line stays inside the view: 100 px
        // gives an oval 90 px wide, starting 5 px in.
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2f;
        arcBounds.set(left, top, left + size - stroke, top + size - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressBarBackgroundColor);
        canvas.drawOval(arcBounds, paint);

        paint.setColor(progressBarColor);
        if (isIndeterminate()) {
            // The start angle goes once round per second: 250 ms in, it is 90°.
            float start = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f;
            canvas.drawArc(arcBounds, start, 90f, false, paint);
            // Asking for the next animation frame keeps the arc turning for as long as the bar
            // stays indeterminate.
            postInvalidateOnAnimation();
            return;
        }
        // Progress 25 of 100 sweeps 90°; a max of 0 sweeps nothing, which also avoids dividing by
        // it.
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0f;
        // Canvas angles run clockwise from 3 o'clock, so -90 starts the arc at the top.
        canvas.drawArc(arcBounds, -90f, sweep, false, paint);
        if (knobEnabled) {
            // The knob sits on the ring at the arc's end, at sweep minus 90 in the canvas angles.
            double angle = Math.toRadians(sweep - 90f);
            float radius = arcBounds.width() / 2f;
            float x = arcBounds.centerX() + (float) (radius * Math.cos(angle));
            float y = arcBounds.centerY() + (float) (radius * Math.sin(angle));
            paint.setStyle(Paint.Style.FILL);
            // A radius of one stroke gives a knob twice as wide as the ring.
            canvas.drawCircle(x, y, stroke, paint);
        }
    }
}
