/*
 * Holds a RotatedBitmap and a list of CropState frames. fit computes the image matrix that
 * centres, turns and scales the picture, and it reruns whenever layout changes, because it needs
 * the view's size. onDraw draws the picture and then each frame over it. onTouchEvent routes a
 * drag to the frame grabbed on ACTION_DOWN, passing the screen-space change since the last event;
 * the frames read the image matrix back from this view to turn those changes into picture pixels.
 */
package com.dalmelin.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows the picture to crop, turned as it is to be seen and fitted into the view, with the crop frames on it. */
public class CropImageView extends ImageView {
    public boolean fixAspect;
    /**
     * While true, onDraw draws nothing at all, neither the picture nor the frames.
     */
    public boolean bitmapRecycled;
    /**
     * Holds CropState objects only, cast back on each use.
     */
    private final ArrayList states = new ArrayList();
    private RotatedBitmap rotated;
    /**
     * The frame being dragged, the edge bits it was grabbed by and the last touch position;
     * motionState is null between gestures.
     */
    private CropState motionState;
    private int motionEdges;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the picture, turned by its matrix and fitted into the view. */
    public void setImageRotateBitmapResetBase(RotatedBitmap bitmap, boolean reset) {
        // fit does nothing before layout; onLayout fits the picture once the view has a size.
        this.rotated = bitmap;
        setImageBitmap(bitmap.bitmap);
        fit();
    }

    private void fit() {
        // Before layout the view has no size, so there is nothing to fit yet.
        if (this.rotated == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = this.rotated.bitmap.getWidth();
        int height = this.rotated.bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The picture's centre is moved to the origin so the turn happens about its middle.
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postConcat(this.rotated.getRotateMatrix());
        // The picture's bounds after the turn: for example, 400×300 turned by 90° becomes 300×400.
        RectF turned = new RectF(0, 0, width, height);
        turned.offset(-width / 2f, -height / 2f);
        this.rotated.getRotateMatrix().mapRect(turned);
        // Fit the turned picture inside the view: a 1000×800 view and 300×400 bounds give
        // min(3.33, 2) = 2.
        float scale = Math.min(getWidth() / turned.width(), getHeight() / turned.height());
        matrix.postScale(scale, scale);
        // The scaled picture's centre is moved to the view's centre.
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit is recomputed only when the view's bounds actually changed.
        if (changed) {
            fit();
        }
    }

    public void add(CropState state) {
        this.states.add(state);
        // Invalidating makes the new frame appear at once.
        invalidate();
    }

    public void clear() {
        this.states.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmapRecycled) {
            return;
        }
        super.onDraw(canvas);
        for (Object state : this.states) {
            ((CropState) state).draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Frames are tried in the order they were added, and the first one hit takes the
                // gesture.
                for (Object state : this.states) {
                    int edges = ((CropState) state).hit(event.getX(), event.getY());
                    if (edges != CropState.NONE) {
                        this.motionState = (CropState) state;
                        this.motionEdges = edges;
                        this.lastX = event.getX();
                        this.lastY = event.getY();
                        break;
                    }
                }
                // Returns true even when no frame was hit, so the rest of the gesture still
                // arrives here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.motionState != null) {
                    // The change is measured since the previous event, not since the down, so each
                    // move applies only its own step.
                    this.motionState.handleMotion(this.motionEdges, event.getX() - this.lastX, event.getY() - this.lastY);
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends the drag; later moves are ignored until the next
                // down.
                this.motionState = null;
                return true;
            default:
                return true;
        }
    }
}
