/*
 * Marks a thumbnail button as a picker. After the inherited overlay is drawn, it fills a
 * translucent black triangle into the bottom-right corner, following the rounded corner, then
 * strokes a thin white line along the triangle's diagonal, using one reused Path and the inherited
 * paint, bounds and cornerRadius.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ThumbnailPickerButton extends ThumbnailButton {
	/**
	 * Reset before each shape and reused on every draw, so no Path is allocated per frame.
	 */
	private Path path;

	public ThumbnailPickerButton(Context context) {
		super(context);
		this.path = new Path();
	}

	public ThumbnailPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.path = new Path();
	}

	public ThumbnailPickerButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.path = new Path();
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		super.drawOverlay(canvas);

		// Written as !(cornerRadius > 0) so that a NaN radius returns too, not only zero or
		// negative ones.
		if (!this.isEnabled() || !(cornerRadius > 0)) {
			return;
		}

		// Shaded triangle in the bottom-right corner
		float s = cornerRadius * 7;
		// The triangle's legs are seven radii long: with cornerRadius 4 the diagonal runs from 28
		// px above the corner to 28 px left of it.
		path.reset();

		paint.setStyle(Paint.Style.FILL);
		path.moveTo(bounds.right, bounds.bottom - s);
		path.lineTo(bounds.right, bounds.bottom - cornerRadius);
		// Sweeps 90 degrees clockwise from the right edge to the bottom edge, so the fill hugs the
		// rounded corner.
		path.arcTo(new RectF(bounds.right - 2 * cornerRadius, bounds.bottom - 2 * cornerRadius, bounds.right,
				bounds.bottom), 0, 90);
		path.lineTo(bounds.right - s, bounds.bottom);
		path.lineTo(bounds.right, bounds.bottom - s);
		paint.setColor(0x54000000);
		canvas.drawPath(path, paint);

		// Diagonal line along the triangle's edge
		path.reset();
		path.moveTo(bounds.right, bounds.bottom - s);
		path.lineTo(bounds.right - s, bounds.bottom);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// One density-independent pixel, scaled by AppConfig2's display density.
		paint.setStrokeWidth(1 * AppConfig2.getInstance().density);
		paint.setColor(0xDDFFFFFF);
		canvas.drawPath(path, paint);
	}
}
