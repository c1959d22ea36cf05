/*
 * Draws a grey bar with its selected part in blue and two white thumbs, mapping values to x
 * positions between the padded edges, each inset by one thumb radius. A down touch within two
 * radii of a thumb grabs the nearer one; each move shifts that thumb by the finger's x change
 * turned into value units; up or cancel releases it and tells the listener the final range. Values
 * are kept as doubles and handed out as rounded Longs. Both the bar's height and its vertical
 * centre skip topExtension, which setTopExtension also adds as top padding.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a range (the piece of a video to send) between two values with two thumbs. The range can be no longer
 * than the longest span it is given (0 for any); a finger moved far above or below the bar moves its thumb slowly,
 * for a fine choice; the bar also takes touches from a strip above it.
 */
public class RangeSeekBar extends View {
    /**
     * A pressedThumb of 0 means no thumb is held.
     */
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final double absoluteMin;
    private final double absoluteMax;
    private final double longestSpan;
    private double selectedMin;
    private double selectedMax;
    private float slowScrubStep;
    private int topExtension;
    private boolean notifyWhileDragging;
    private RangeChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int pressedThumb;
    private float lastX;

    public RangeSeekBar(Long absoluteMin, Long absoluteMax, Long longestSpan, Context context) {
        super(context);
        this.absoluteMin = absoluteMin.doubleValue();
        // A max below the min is raised to the min, which leaves a bar with no span.
        this.absoluteMax = Math.max(absoluteMax.doubleValue(), this.absoluteMin);
        // A null span becomes 0, which means no limit.
        this.longestSpan = longestSpan == null ? 0 : longestSpan.doubleValue();
        this.selectedMin = this.absoluteMin;
        // The range starts at absoluteMin and ends at the longest span or at absoluteMax,
        // whichever comes first: min 0, max 60 and span 15 give 0 to 15.
        this.selectedMax = this.longestSpan > 0 ? Math.min(this.absoluteMax, this.absoluteMin + this.longestSpan) : this.absoluteMax;
        // 12 dp in pixels; at density 2 that is 24 px.
        this.thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Clamped to the absolute bounds and redrawn; the listener is not told.
     */
    public void setSelectedMaxValue(Long value) {
        this.selectedMax = clamp(value.doubleValue());
        invalidate();
    }

    public Long getSelectedMinValue() {
        return Math.round(this.selectedMin);
    }

    public Long getSelectedMaxValue() {
        return Math.round(this.selectedMax);
    }

    public void setSlowScrubStep(float step) {
        this.slowScrubStep = step;
    }

    public void setTopExtension(int extension) {
        this.topExtension = extension;
        setPadding(getPaddingLeft(), extension, getPaddingRight(), getPaddingBottom());
    }

    public void setNotifyWhileDragging(boolean notify) {
        this.notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    private double clamp(double value) {
        return Math.max(this.absoluteMin, Math.min(this.absoluteMax, value));
    }

    private float left() {
        return getPaddingLeft() + this.thumbRadius;
    }

    private float width() {
        // Kept at least 1, so move never divides by zero before layout.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * this.thumbRadius);
    }

    private float toScreen(double value) {
        double span = this.absoluteMax - this.absoluteMin;
        // When min equals max, every value maps to the left end. Example: min 0, max 100, width
        // 200, left 30; value 25 maps to 30 + 0.25 × 200 = 80.
        return (float) (left() + (span == 0 ? 0 : (value - this.absoluteMin) / span * width()));
    }

    private float barY() {
        // The middle of the area below the top extension.
        return this.topExtension + (getHeight() - this.topExtension) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the extension plus three thumb radii; resolveSize lets the parent shrink or fix
        // that height.
        int height = (int) (this.topExtension + 3 * this.thumbRadius);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        this.paint.setStrokeWidth(this.thumbRadius / 3);
        this.paint.setColor(0xff9e9e9e);
        canvas.drawLine(left(), y, left() + width(), y, this.paint);
        this.paint.setColor(0xff2196f3);
        // The selected part is drawn over the grey line, and the thumbs over both.
        canvas.drawLine(toScreen(this.selectedMin), y, toScreen(this.selectedMax), y, this.paint);
        this.paint.setColor(0xffffffff);
        canvas.drawCircle(toScreen(this.selectedMin), y, this.thumbRadius, this.paint);
        canvas.drawCircle(toScreen(this.selectedMax), y, this.thumbRadius, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - toScreen(this.selectedMin));
                float toMax = Math.abs(x - toScreen(this.selectedMax));
                // A touch farther than two radii from both thumbs grabs neither. Otherwise the
                // nearer thumb wins. When both are equally near, as when they sit on each other,
                // min is taken if max is at the end of the bar, and max otherwise, so stacked
                // thumbs can always be pulled apart.
                this.pressedThumb = Math.min(toMin, toMax) > 2 * this.thumbRadius ? 0 : toMin < toMax || (toMin == toMax && this.selectedMax >= this.absoluteMax) ? THUMB_MIN : THUMB_MAX;
                this.lastX = x;
                // Returning false when no thumb is grabbed means the view gets no further events
                // of that gesture.
                return this.pressedThumb != 0;
            case MotionEvent.ACTION_MOVE:
                if (this.pressedThumb == 0) {
                    return false;
                }
                // Each step is measured from the last event, not from the down point, so slowing
                // affects only the steps taken while the finger is off the line.
                float dx = x - this.lastX;
                this.lastX = x;
                // When the finger is more than slowScrubStep pixels above or below the bar's line,
                // each step counts a quarter: 40 px of finger movement moves the thumb 10 px.
                if (this.slowScrubStep > 0 && Math.abs(event.getY() - barY()) > this.slowScrubStep) {
                    dx /= 4;
                }
                move(dx);
                if (this.notifyWhileDragging) {
                    notifyChange(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release after a grab notifies, with dragging false, even when
                // notifyWhileDragging is off.
                if (this.pressedThumb != 0) {
                    this.pressedThumb = 0;
                    notifyChange(false);
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the held thumb by a distance on the screen, keeping the range in order and no longer than allowed. */
    private void move(float dx) {
        // Turns screen distance into value units: width 200, range 0 to 60000 and dx 10 give 3000.
        double delta = dx / width() * (this.absoluteMax - this.absoluteMin);
        if (this.pressedThumb == THUMB_MIN) {
            // The min thumb stops at the max thumb, and if the range grows past the span, max
            // follows it: with span 15 and max at 25, moving min from 10 to 5 pulls max to 20.
            this.selectedMin = Math.min(clamp(this.selectedMin + delta), this.selectedMax);
            if (this.longestSpan > 0 && this.selectedMax - this.selectedMin > this.longestSpan) {
                this.selectedMax = this.selectedMin + this.longestSpan;
            }
        } else {
            // The max thumb stops at min in the same way, and pulls min up behind it when the span
            // is exceeded.
            this.selectedMax = Math.max(clamp(this.selectedMax + delta), this.selectedMin);
            if (this.longestSpan > 0 && this.selectedMax - this.selectedMin > this.longestSpan) {
                this.selectedMin = this.selectedMax - this.longestSpan;
            }
        }
        invalidate();
    }

    /**
     * Reports the rounded values, as the getters give them.
     */
    private void notifyChange(boolean dragging) {
        if (this.listener != null) {
            this.listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), dragging);
        }
    }
}
