/*
 * Draws its picture through one matrix that every change edits and then corrects. fit sets the
 * scale that shows the whole picture, and zoomBy and panBy apply gestures on top of it. keepInView
 * then shifts the result so the picture covers the view where it is larger, or centres where it is
 * smaller. Zoom is always measured against fitScale.
 */
package com.gb.atnfas;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that shows its picture whole, zooms it with two fingers or a double tap (up to four times that
 * size, never below it) and pans a zoomed picture with one finger, always keeping the view covered, or the picture
 * centred where it is smaller than the view.
 */
public class TouchImage extends ImageView {
	static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	/** The scale at which the whole picture fits the view. */
	private float fitScale = 1f;
	private ScaleGestureDetector scaler;
	private GestureDetector panner;

	public TouchImage(Context context) {
		super(context);
		init(context);
	}

	public TouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With the matrix scale type the view draws through setImageMatrix; other types ignore it.
		setScaleType(ScaleType.MATRIX);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		panner = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The detector reports distance as previous minus current position, so it is
				// negated to move the picture with the finger.
				panBy(-dx, -dy);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// onTouchEvent never passes events to ImageView, so its own long press would not
				// fire; this fires it instead.
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At zoom 1 this doubles to 2; at any zoom above 1, for example 3, the factor 1/3
				// returns to the whole picture.
				zoomBy(getZoom() > 1f ? 1f / getZoom() : 2f, e.getX(), e.getY());
				return true;
			}
		});
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Shows the whole picture, centred. */
	void fit() {
		Drawable d = getDrawable();
		// the view's own constructor sets a picture before this one's fields exist
		if (scaler == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// For a 1080 by 1920 view and a 2160 by 1080 picture, min(0.5, 1.78) is 0.5, giving 1080
		// by 540, which keepInView then moves down by 690.
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		keepInView();
	}

	/** The zoom against the whole picture: 1 shows it whole. */
	public float getZoom() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X] / fitScale;
	}

	public void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// At zoom 3.5 a factor of 1.5 would give 5.25, so it stops at 4 and scales by 4/3.5.
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		matrix.postScale(target / zoom, target / zoom, focusX, focusY);
		keepInView();
	}

	public void panBy(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		keepInView();
	}

	/** Where the picture stands in the view now. */
	public RectF getImageBounds() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	private void keepInView() {
		RectF r = getImageBounds();
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	/** How far to move a side of the picture so that it centres in the view, or covers it where it is larger. */
	static float shift(float start, float end, float size) {
		// Smaller or equal: a 540 tall picture at top 0 in a 1920 view moves by 690. Larger: a gap
		// before start or after end is closed, so start 50 gives -50 and end 900 in 1080 gives
		// 180; otherwise nothing moves.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		// Panning waits while a pinch is in progress so two fingers do not also drag the picture;
		// returning true keeps the rest of each gesture coming here.
		if (!scaler.isInProgress()) {
			panner.onTouchEvent(event);
		}
		return true;
	}
}
