/*
 * Draws a custom horizontal seek bar for voice notes, a full-width background track with a
 * progress fill and a circular thumb, and turns touches into progress values. Touches go through
 * onTouchEvent, which decides when tracking starts (at once, or after a move past the touch slop
 * inside scrolling parents), and updateProgressFromTouch maps the x position to a progress that
 * setProgress stores and redraws. Direction depends on shared flags: App.enabled and
 * App.isNotStopped can mirror the mapping and the drawing, and DialogToastActivity.debugMode
 * changes clamping and lets touch cases run on into later handling. Listener callbacks only report
 * start and stop of tracking, never progress.
 */
package com.dalmelin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;

import com.gb.atnfas.GB;

public class VoiceNoteSeekBar extends View
{
    /**
     * Reused for every rectangle drawn in onDraw so drawing allocates nothing.
     */
    private final Rect trackRect;
    private final Paint paint;
    private int thumbWidth;
    private int trackHeight;
    private int progressColor;
    private int backgroundColor;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Neither max nor progress is clamped; onDraw only guards max <= 0 by drawing the thumb at the
     * start.
     */
    private int max;
    private int progress;
    private boolean tracking;
    /**
     * Recorded only when the pressed state is delayed, then compared against touchSlop on
     * ACTION_MOVE.
     */
    private float touchDownX;
    private int touchSlop;
    
    public VoiceNoteSeekBar(final Context context) {
        super(context);
        this.thumbWidth = 20;
        this.trackHeight = 10;
        this.progressColor = -21217;
        this.backgroundColor = 536870912;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; all three constructors set the same defaults, which
        // initAttributes may then override from XML.
        this.paint = new Paint(1);
        this.trackRect = new Rect();
        this.initAttributes(context, null);
    }
    
    public VoiceNoteSeekBar(final Context context, final AttributeSet set) {
        super(context, set);
        this.thumbWidth = 20;
        this.trackHeight = 10;
        this.progressColor = -21217;
        this.backgroundColor = 536870912;
        this.paint = new Paint(1);
        this.trackRect = new Rect();
        this.initAttributes(context, set);
    }
    
    public VoiceNoteSeekBar(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.thumbWidth = 20;
        this.trackHeight = 10;
        this.progressColor = -21217;
        this.backgroundColor = 536870912;
        this.paint = new Paint(1);
        this.trackRect = new Rect();
        this.initAttributes(context, set);
    }
    
    private void initAttributes(final Context context, final AttributeSet set) {
        // The touch slop is read even when no attributes are given, so delayed tracking works for
        // views built in code; attribute indices 0 to 3 follow the styleable order, and an absent
        // attribute keeps the constructor default.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (set != null) {
            final TypedArray attributes = context.obtainStyledAttributes(set, R.styleable.VoiceNoteSeekBar);
            this.thumbWidth = attributes.getDimensionPixelSize(0, this.thumbWidth);
            this.trackHeight = attributes.getDimensionPixelSize(1, this.trackHeight);
            this.progressColor = attributes.getInteger(2, this.progressColor);
            this.backgroundColor = attributes.getInteger(3, this.backgroundColor);
            attributes.recycle();
        }
    }
    
    /**
     * Converts the touch x into a fraction of the padded track and then into progress as fraction
     * * max; with App.enabled set and debugMode off the mapping is mirrored so the left end gives
     * full progress.
     */
    private void updateProgressFromTouch(final MotionEvent motionEvent) {
        float fraction = 1.0f;
        final boolean debugMode = DialogToastActivity.debugMode;
        final int width = this.getWidth();
        final int paddingLeft = this.getPaddingLeft();
        final int paddingRight = this.getPaddingRight();
        final int trackWidth = width - paddingLeft - paddingRight;
        final int x = (int)motionEvent.getX();
        if (App.enabled) {
            // Inverted mapping: the left end of the track is full progress
            if (x > width - paddingRight && !debugMode) {
                fraction = 0.0f;
                this.setProgress((int)(fraction * this.getMax() + 0.0f));
                return;
            }
            if (x < paddingLeft && !debugMode) {
                this.setProgress((int)(fraction * this.getMax() + 0.0f));
                return;
            }
            // Example: width 200 with 10 px padding each side gives trackWidth 180; x = 100 gives
            // (180 - 100 + 10) / 180 = 0.5, x = 10 gives 1.0 and x = 190 gives 0.
            final float inverted = (float)(trackWidth - x + paddingLeft) / trackWidth;
            if (!debugMode) {
                fraction = inverted;
                this.setProgress((int)(fraction * this.getMax() + 0.0f));
                return;
            }
        }
        // Normal mapping: x = 100 in the same 200 px view gives (100 - 10) / 180 = 0.5; left of
        // the padding gives 0, right of it keeps the initial 1.0 and so max, and with debugMode
        // set neither clamp applies.
        if (x >= paddingLeft || debugMode) {
            if (x <= width - paddingRight || debugMode) {
                fraction = (float)(x - paddingLeft) / trackWidth;
            }
        }
        else {
            fraction = 0.0f;
        }
        this.setProgress((int)(fraction * this.getMax() + 0.0f));
    }
    
    /**
     * Keeps a scrolling parent from taking over the gesture once the thumb is being dragged.
     */
    private void disallowParentIntercept() {
        final ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
    
    /**
     * From API 14 up, returns true when any ViewGroup ancestor asks to delay child pressed state,
     * as scrolling containers do; in debugMode only the direct parent is checked, and below API 14
     * delay is always assumed.
     */
    private boolean shouldDelayPressed() {
        final boolean debugMode = DialogToastActivity.debugMode;
        if (Build.VERSION.SDK_INT >= 14) {
            ViewParent viewParent = this.getParent();
            while (viewParent != null && viewParent instanceof ViewGroup) {
                if (((ViewGroup) viewParent).shouldDelayChildPressedState()) {
                    return true;
                }
                viewParent = viewParent.getParent();
                if (debugMode) {
                    break;
                }
            }
            return false;
        }
        return true;
    }
    
    /**
     * The listener receives null instead of a SeekBar, so any listener set here must not use its
     * SeekBar argument.
     */
    void startTracking() {
        this.tracking = true;
        if (this.seekBarListener != null) {
            this.seekBarListener.onStartTrackingTouch(null);
        }
    }
    
    void stopTracking() {
        this.tracking = false;
        if (this.seekBarListener != null) {
            this.seekBarListener.onStopTrackingTouch(null);
        }
    }
    
    public int getProgress() {
        return this.progress;
    }
    
    public int getMax() {
        return this.max;
    }
    
    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        final boolean debugMode = DialogToastActivity.debugMode;
        final int width = this.getWidth();
        final int paddingLeft = this.getPaddingLeft();
        final int paddingRight = this.getPaddingRight();
        final int trackWidth = width - paddingLeft - paddingRight;
        int thumbRadius;
        if (this.isPressed()) {
            // A pressed thumb grows: thumbWidth 20 gives radius 15 while pressed and 10 otherwise.
            thumbRadius = this.thumbWidth * 3 / 4;
        }
        else {
            thumbRadius = this.thumbWidth / 2;
        }
        final int max = this.getMax();
        float fraction;
        if (max > 0) {
            fraction = this.getProgress() / (float)max;
        }
        else {
            fraction = 0.0f;
        }
        // The thumb centre is inset by its radius so the circle stays on the track; trackWidth
        // 180, radius 10 and progress half of max give 0.5 * 160 + 10 = 90, then 100 after adding
        // paddingLeft.
        int thumbX = (int)(fraction * (trackWidth - 2 * thumbRadius)) + thumbRadius;
        if (App.isNotStopped()) {
            thumbX += paddingLeft;
            if (debugMode) {
                thumbX = width - thumbX - paddingRight;
            }
        }
        else {
            // Mirrored position measured from the right edge: with width 200, paddingRight 10 and
            // thumbX 10 at zero progress, the thumb lands at 180, the right end of the track.
            thumbX = width - thumbX - paddingRight;
        }
        final int centerY = this.getPaddingTop() + (this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2;
        this.paint.setColor(this.backgroundColor);
        this.paint.setStyle(Paint.Style.FILL);
        // The background spans the whole view width, ignoring padding, centred vertically within
        // the padded height.
        this.trackRect.set(0, centerY - this.trackHeight / 2, this.getWidth(), centerY + this.trackHeight / 2);
        canvas.drawRect(this.trackRect, this.paint);
        // The fill runs from the left padding to the thumb in the normal layout, and from the
        // thumb to the right padding when mirrored, so it always covers the progressed part.
        this.paint.setColor(GB.SeekBarVoiceColor(this.progressColor));
        if (App.isNotStopped()) {
            this.trackRect.set(paddingLeft, centerY - this.trackHeight / 2, thumbX, centerY + this.trackHeight / 2);
            if (debugMode) {
                this.trackRect.set(thumbX, centerY - this.trackHeight / 2, width - paddingRight, centerY + this.trackHeight / 2);
            }
        }
        else {
            this.trackRect.set(thumbX, centerY - this.trackHeight / 2, width - paddingRight, centerY + this.trackHeight / 2);
        }
        canvas.drawRect(this.trackRect, this.paint);
        // The thumb uses the same paint as the fill, so it always has the progress colour.
        canvas.drawCircle(thumbX, centerY, thumbRadius, this.paint);
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean handled = false;
        final boolean debugMode = DialogToastActivity.debugMode;
        if (this.isEnabled()) {
            done: {
                cancel: {
                    up: {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (this.shouldDelayPressed()) {
                                    // Parent may scroll: wait for a move past the touch slop before tracking
                                    this.touchDownX = motionEvent.getX();
                                    if (!debugMode) {
                                        break done;
                                    }
                                }
                                // Without a scrolling parent, tracking starts right on the down
                                // event and the first value is applied at once.
                                this.setPressed(true);
                                this.invalidate();
                                this.startTracking();
                                this.updateProgressFromTouch(motionEvent);
                                this.disallowParentIntercept();
                                if (debugMode) {
                                    break;
                                }
                                break done;
                            case MotionEvent.ACTION_UP:
                                break up;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                break cancel;
                            default:
                                break done;
                        }
                        // Once tracking, each move updates progress; until then a move starts
                        // tracking only after travelling more than touchSlop from touchDownX,
                        // leaving short or vertical drags to the parent.
                        if (this.tracking) {
                            this.updateProgressFromTouch(motionEvent);
                            if (!debugMode) {
                                break done;
                            }
                        }
                        if (Math.abs(motionEvent.getX() - this.touchDownX) > this.touchSlop) {
                            this.setPressed(true);
                            this.invalidate();
                            this.startTracking();
                            this.updateProgressFromTouch(motionEvent);
                            this.disallowParentIntercept();
                        }
                        if (!debugMode) {
                            break done;
                        }
                    }
                    // On release a drag applies the final position and ends; a tap that never
                    // started tracking still fires a full start, update, stop cycle so a plain tap
                    // sets progress.
                    if (this.tracking) {
                        this.updateProgressFromTouch(motionEvent);
                        this.stopTracking();
                        this.setPressed(false);
                        if (debugMode) {
                            this.startTracking();
                            this.updateProgressFromTouch(motionEvent);
                            this.stopTracking();
                        }
                    }
                    else {
                        this.startTracking();
                        this.updateProgressFromTouch(motionEvent);
                        this.stopTracking();
                    }
                    this.invalidate();
                    if (!debugMode) {
                        break done;
                    }
                }
                // Cancel ends tracking without applying the last position, so progress stays at
                // the last move.
                if (this.tracking) {
                    this.stopTracking();
                    this.setPressed(false);
                }
                this.invalidate();
            }
            handled = true;
        }
        return handled;
    }
    
    public void setMax(final int max) {
        this.max = max;
    }
    
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }
    
    /**
     * Only changes trigger a redraw, and no listener is told about the new value.
     */
    public void setProgress(final int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            this.invalidate();
        }
    }
    
    /**
     * The stored colour goes through GB.SeekBarVoiceColor at draw time, so the value set here is
     * not drawn as is.
     */
    public void setProgressColor(final int progressColor) {
        this.progressColor = progressColor;
        this.invalidate();
    }
}
