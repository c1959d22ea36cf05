/*
 * Draws the bitmap through one matrix built on each draw from four separate values: a rotation, a
 * scale, and an x and y pan measured from the view's centre. Touches go to a scale detector and a
 * gesture detector. After every change, a correction per axis either centres the photo or pulls
 * its edge back to the view's edge. Package helpers (fling, snap, zoom and rotate animators)
 * change the private state only through the static accessors at the end, and the view keeps them
 * from running together by stopping them on touch down and when the bitmap changes.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a photo fitted into the view, which the user can zoom (pinch, double tap), pan and fling while zoomed, and
 * which the code can turn by quarter turns. The photo never leaves the view's bounds: a pan past them is pulled back.
 * Scale, pan and rotation are kept apart and combined into one matrix when drawn.
 */
public class PhotoView extends View {
    /**
     * An absolute limit on the scale, not a multiple of the fit scale; for a photo fitted at 0.27
     * it allows up to about 30 times the fitted size.
     */
    private static final float MAX_SCALE = 8.0f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    /**
     * The fit scale from fitScale(); setScale never goes below it, and at exactly this scale
     * panning and flinging are off.
     */
    private float minScale = 1.0f;
    private float scale = 1.0f;
    /**
     * The pan in view pixels: how far the photo's centre sits from the view's centre.
     */
    private float translateX;
    private float translateY;
    /** The turn of the photo, in degrees; while it is animated it is not a multiple of 90. */
    private float rotation;
    private boolean settled = true;
    private boolean zoomable = true;
    /**
     * True while a fling animation runs, so the end of the touch does not start a snap that would
     * fight it; setFlinging(false) snaps instead.
     */
    private boolean flinging;
    /**
     * 0 means the view's own height is used; a positive value is capped at the view's height in
     * fitScale.
     */
    private int heightForInitialScale;

    private final FlingAnimator flingAnimator = new FlingAnimator(this);
    private final PhotoViewFlingRunnable snapAnimator = new PhotoViewFlingRunnable(this);
    private final PhotoViewZoomAnimator zoomAnimator = new PhotoViewZoomAnimator(this);
    private final FlingAnimator2 rotateAnimator = new FlingAnimator2(this);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap at once, so the finger takes over from the
                // moving photo; returning true keeps the detector receiving the rest of the
                // gesture.
                flingAnimator.stop();
                snapAnimator.stop();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit scale the scroll is refused and the event goes unhandled, so the view
                // does not consume swipes while the photo is not zoomed.
                if (!zoomable || scale <= minScale) {
                    return false;
                }
                // GestureDetector reports distance as the previous position minus the new one, so
                // the values are negated to move the photo with the finger.
                pan(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!zoomable || scale <= minScale) {
                    return false;
                }
                flinging = true;
                flingAnimator.fling(velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) {
                    return false;
                }
                // A double tap toggles between two scales: a zoomed photo goes back to the fit
                // scale; otherwise it zooms to twice the fit scale capped at 8, so a fit of 0.5
                // goes to 1.0 and a fit of 5 goes to 8.
                float target = scale > minScale ? minScale : Math.min(MAX_SCALE, minScale * 2.0f);
                zoomAnimator.start(scale, target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Waiting for the tap to be confirmed means a double tap never also fires the
                // view's click listener.
                return performClick();
            }
        });
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomable) {
                    return false;
                }
                // The detector reports a factor for each step, so the current scale is multiplied
                // by it; setScale then clamps the result and keeps the pinch focus in place.
                setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /** Shows the photo fitted into the view, unzoomed. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The rotate animator is not stopped here, so an animated turn that is running carries on
        // over the new bitmap.
        this.flingAnimator.stop();
        this.snapAnimator.stop();
        this.zoomAnimator.stop();
        reset();
        // requestLayout lets onLayout run, and reset() is called again once the view has a size,
        // because fitScale returns 1 while the size is still zero.
        requestLayout();
        invalidate();
    }

    public void setPhoto(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off also drops any current zoom and pan back to the fitted photo.
        if (!zoomable) {
            reset();
            invalidate();
        }
    }

    /**
     * Fits the photo as if the view were this high (the room left above the keyboard), 0 for the view's own height.
     */
    public void setHeightForInitialScaleCalculation(int height) {
        // The refit happens only on a real change, so repeating the same height does not throw
        // away the user's zoom.
        if (this.heightForInitialScale != height) {
            this.heightForInitialScale = height;
            reset();
            invalidate();
        }
    }

    /** Turns the photo to the given angle, at once or animated. */
    public void setRotation(float degrees, boolean animate) {
        if (animate) {
            // Only the difference is handed to the animator, so going from 90 to 180 animates a
            // turn of 90.
            this.rotateAnimator.startAnimation(degrees - this.rotation);
        } else {
            this.rotation = degrees;
            this.settled = true;
            // A sideways turn swaps the photo's width and height in fitScale, so the fit is worked
            // out again; this also clears any zoom and pan.
            reset();
            invalidate();
        }
    }

    /** Turns the photo by the given angle, at once or animated. */
    public void rotate(int degrees, boolean animate) {
        // Relative to the stored rotation, which can lie between quarter turns if an animation is
        // still running.
        setRotation(this.rotation + degrees, animate);
    }

    /** Turns the photo a quarter turn clockwise, animated. */
    public void rotateClockwise() {
        rotate(90, true);
    }

    /** Turns the photo further by the given angle (a step of the rotation animation). */
    public void stepRotation(float degrees, boolean animate) {
        // Each step refits the photo at the new angle, so the photo is re-fitted on every frame of
        // the animation and zoom and pan are lost.
        this.rotation += degrees;
        this.settled = false;
        reset();
        invalidate();
    }

    public float getPhotoRotation() {
        return this.rotation;
    }

    /** Whether the zoomed photo reaches further left than the view, so a swipe to the right pans it. */
    public boolean canScrollLeft(float x, float y) {
        // The 0.5 pixel margin absorbs float rounding, so a photo whose edge sits exactly on the
        // view's edge does not count as scrollable.
        return this.bitmap != null && this.scale > this.minScale && displayRect().left < -0.5f;
    }

    /** Whether the zoomed photo reaches further right than the view, so a swipe to the left pans it. */
    public boolean canScrollRight(float x, float y) {
        return this.bitmap != null && this.scale > this.minScale && displayRect().right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event before the gesture detector, so a pinch is tracked
        // even while taps and scrolls are being detected.
        this.scaleDetector.onTouchEvent(event);
        boolean handled = this.gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // When the finger lifts or the gesture is cancelled, a photo dragged or pinched out of
        // bounds animates back, unless a fling is running, which snaps the photo itself when it
        // ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !this.flinging) {
            snapIntoBounds();
        }
        // Claiming the event while a pinch is in progress keeps later pointer events coming to
        // this view.
        return handled || this.scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A change in size refits the photo, which drops any zoom and pan.
        if (changed) {
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap is skipped because drawing one throws; nothing is drawn then.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            buildMatrix();
            canvas.drawBitmap(this.bitmap, this.matrix, null);
        }
    }

    /** Fits the photo into the view again, centred, at its smallest scale. */
    private void reset() {
        // Scale and minimum scale are set together, and a zero pan centres the photo, because the
        // matrix places the bitmap's centre at the view's centre.
        this.scale = this.minScale = fitScale();
        this.translateX = 0;
        this.translateY = 0;
    }

    private float fitScale() {
        // Returns 1 before layout or without a bitmap; onLayout and setBitmap call reset() again
        // later, once a real fit can be worked out.
        if (this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1.0f;
        }
        // The angle is rounded to the nearest quarter turn: 90 gives 1 (sideways), 180 gives 2
        // (not sideways), 130 gives 1 and -90 gives -1, both sideways, so intermediate angles from
        // an animation use the nearest quarter turn.
        boolean sideways = Math.round(this.rotation / 90.0f) % 2 != 0;
        float photoWidth = sideways ? this.bitmap.getHeight() : this.bitmap.getWidth();
        float photoHeight = sideways ? this.bitmap.getWidth() : this.bitmap.getHeight();
        int height = this.heightForInitialScale > 0 ? Math.min(this.heightForInitialScale, getHeight()) : getHeight();
        // Example: a 1080 by 1920 view and a 4000 by 3000 bitmap unrotated give min(0.27, 0.64),
        // so 0.27 and the width decides.
        return Math.min(getWidth() / photoWidth, height / photoHeight);
    }

    private void buildMatrix() {
        this.matrix.reset();
        // The order matters: first centre the bitmap on the origin, so the rotation and the scale
        // turn and grow it about its own centre, then move it to the view's centre plus the pan.
        this.matrix.postTranslate(-this.bitmap.getWidth() / 2f, -this.bitmap.getHeight() / 2f);
        this.matrix.postRotate(this.rotation);
        this.matrix.postScale(this.scale, this.scale);
        this.matrix.postTranslate(getWidth() / 2f + this.translateX, getHeight() / 2f + this.translateY);
    }

    private RectF displayRect() {
        buildMatrix();
        // The same RectF is reused and returned, so the result changes on the next call; this
        // needs a non-null bitmap.
        this.bounds.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.matrix.mapRect(this.bounds);
        return this.bounds;
    }

    /** The pan that keeps the photo within the view: centred along a side where it is smaller than the view. */
    private float[] correction() {
        RectF rect = displayRect();
        float dx = 0;
        float dy = 0;
        // Per axis: a photo no wider than the view is centred; a wider one has its gap closed, so
        // for a view 1000 wide and a photo from 50 to 1550 the correction is -50.
        if (rect.width() <= getWidth()) {
            dx = getWidth() / 2f - rect.centerX();
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = getHeight() / 2f - rect.centerY();
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        return new float[] {dx, dy};
    }

    private void snapIntoBounds() {
        if (this.bitmap == null) {
            return;
        }
        // The same correction as in pan, but animated instead of applied at once.
        float[] d = correction();
        if (d[0] != 0 || d[1] != 0) {
            this.snapAnimator.start(d[0], d[1]);
        }
    }

    /** Moves the zoomed photo, no further than its edges allow; false when it could not move. */
    private boolean pan(float dx, float dy) {
        if (this.bitmap == null) {
            return false;
        }
        // The return value compares the pan before and after correction, so pushing against an
        // edge that the correction cancels returns false.
        float oldX = this.translateX;
        float oldY = this.translateY;
        this.translateX += dx;
        this.translateY += dy;
        float[] d = correction();
        this.translateX += d[0];
        this.translateY += d[1];
        invalidate();
        return oldX != this.translateX || oldY != this.translateY;
    }

    private void setScale(float newScale, float focusX, float focusY) {
        // Clamped to the fit scale and 8 before the factor is taken, so the factor describes the
        // change actually applied.
        newScale = Math.max(this.minScale, Math.min(MAX_SCALE, newScale));
        float factor = newScale / this.scale;
        // keep the point under the focus where it is
        float centerX = getWidth() / 2f + this.translateX;
        float centerY = getHeight() / 2f + this.translateY;
        // A point at distance d from the centre ends up at d times factor; moving the centre by d
        // times (1 - factor) undoes that. Example: width 1000, no pan, focus 700, factor 2 moves
        // the pan by -200, and the point stays at 700.
        this.translateX += (focusX - centerX) * (1 - factor);
        this.translateY += (focusY - centerY) * (1 - factor);
        this.scale = newScale;
        // The bounds correction needs the bitmap's size, so without a bitmap the scale changes but
        // is not corrected.
        if (this.bitmap != null) {
            float[] d = correction();
            this.translateX += d[0];
            this.translateY += d[1];
        }
        invalidate();
    }

    /**
     * Static accessors let the package's animator helpers change this view's private state.
     */
    static void setScale(PhotoView view, float scale, float focusX, float focusY, boolean animated) {
        view.setScale(scale, focusX, focusY);
    }

    static boolean pan(PhotoView view, float dx, float dy) {
        return view.pan(dx, dy);
    }

    /**
     * Unlike pan, this moves by the full amount with no bounds correction; a snap animation relies
     * on that to reach its target.
     */
    static void translateBy(PhotoView view, float dx, float dy) {
        view.translateX += dx;
        view.translateY += dy;
        view.invalidate();
    }

    /**
     * Ending a fling snaps the photo into bounds right away; the argument is returned unchanged.
     */
    static boolean setFlinging(PhotoView view, boolean flinging) {
        view.flinging = flinging;
        if (!flinging) {
            view.snapIntoBounds();
        }
        return flinging;
    }

    static float getRotationOf(PhotoView view) {
        return view.rotation;
    }

    /**
     * Sets the angle with no refit and no redraw; the caller has to arrange both.
     */
    static float setRotationOf(PhotoView view, float degrees) {
        view.rotation = degrees;
        return degrees;
    }

    /**
     * Becoming settled refits the photo at the current angle, but nothing here calls invalidate().
     */
    static boolean setSettled(PhotoView view, boolean settled) {
        view.settled = settled;
        if (settled) {
            view.reset();
        }
        return settled;
    }
}
