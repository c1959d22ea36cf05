/*
 * onDraw recomputes bounds from size and padding on every draw, clips only the ImageView's own
 * drawing to a rounded path, and strokes the border on the same rectangle. It then calls
 * drawOverlay unclipped, on top of both. One Paint is shared, so each step sets its style and
 * colour before use. Any drawable state change, such as pressing, invalidates the view so the
 * shade is redrawn.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A clickable image thumbnail: the picture is clipped to a rectangle with rounded corners inside the padding,
 * with an optional border; subclasses draw their overlay (a caption strip, a corner mark) over it.
 */
public class ThumbnailButton extends ImageView {
    /** The area of the picture, inside the padding, as last drawn. */
    protected final RectF bounds = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, 2 dp by default, so 4 px at density 2; it is protected so subclasses can change
     * it.
     */
    protected float cornerRadius;
    private float borderSize;
    private int borderColor;
    private final Path clipPath = new Path();

    public ThumbnailButton(Context context) {
        super(context);
        init();
    }

    public ThumbnailButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThumbnailButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.cornerRadius = 2 * getResources().getDisplayMetrics().density;
    }

    /** The width of the border, in dp; 0 draws none. */
    public void setBorderSize(float size) {
        // Kept in pixels: 1.5 dp at density 2 makes a 3 px stroke.
        this.borderSize = size * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restoreToCount limit the clip to the picture, so the border and overlay are
        // drawn whole.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
        // The stroke is centred on bounds, so half its width falls outside the picture's edge.
        if (borderSize > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderSize);
            paint.setColor(borderColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        drawOverlay(canvas);
    }

    /** Draws over the picture; here, a shade while the thumbnail is pressed. */
    protected void drawOverlay(Canvas canvas) {
        if (isPressed()) {
            paint.setStyle(Paint.Style.FILL);
            // ARGB black with alpha 0x40 out of 0xFF, about a quarter opaque.
            paint.setColor(0x40000000);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
