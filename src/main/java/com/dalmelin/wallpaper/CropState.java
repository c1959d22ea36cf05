/*
 * Keeps the frame in picture pixels and goes to screen coordinates only through the owning
 * ImageView's current image matrix, so the view passed in must be an ImageView, and its matrix may
 * change between calls. setup must run before draw, hit or handleMotion, all of which use the
 * rectangles it sets. The view calls hit on touch down to learn which edge bits were grabbed, and
 * handleMotion on each move with screen distances; moves are clamped inside the picture, and
 * resizes go through grow.
 */
package com.dalmelin.wallpaper;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame on a picture: a rectangle (or an oval, for a round picture) in the picture's own pixels, which
 * the user moves by its inside and resizes by its edges, within the picture, keeping its aspect when asked and
 * never smaller than the least size. The picture outside it is shown darkened.
 */
class CropState {
    /**
     * Edge bits combine, for example LEFT | TOP = 5 for the top-left corner; MOVE is only ever
     * returned alone.
     */
    static final int NONE = 0;
    static final int LEFT = 1;
    static final int RIGHT = 2;
    static final int TOP = 4;
    static final int BOTTOM = 8;
    static final int MOVE = 16;

    private final View view;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private Rect imageRect;
    private RectF cropRect;
    private boolean oval;
    private boolean keepAspect;
    private float aspect;
    private int minSize;

    CropState(View view) {
        this.view = view;
        this.outline.setStyle(Paint.Style.STROKE);
        this.outline.setColor(0xffff8a00);
        this.outline.setStrokeWidth(3f);
        this.shade.setColor(0x88000000);
    }

    /**
     * @param imageMatrix how the picture is shown (read again from the view while drawing)
     * @param imageRect   the picture's bounds, in its pixels
     * @param cropRect    the frame to start with, in the picture's pixels
     */
    void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean oval, boolean keepAspect, boolean fixedAspect, int minSize) {
        // The rectangles are copied, so the caller's objects are never changed.
        this.imageRect = new Rect(imageRect);
        this.cropRect = new RectF(cropRect);
        // Clips the starting frame to the picture; when they do not overlap, RectF.intersect
        // leaves the frame as it was.
        this.cropRect.intersect(new RectF(imageRect));
        this.oval = oval;
        // An oval or a fixed aspect always forces the aspect to be kept.
        this.keepAspect = keepAspect || fixedAspect || oval;
        // The aspect is taken from the starting frame: 200×100 gives 2; a zero height falls back
        // to 1.
        this.aspect = this.cropRect.height() == 0 ? 1f : this.cropRect.width() / this.cropRect.height();
        // Never below 1 pixel.
        this.minSize = Math.max(minSize, 1);
        this.view.invalidate();
    }

    /** The frame in the picture's pixels. */
    Rect getCropRect() {
        // Each side is rounded to the nearest whole pixel.
        return new Rect(Math.round(this.cropRect.left), Math.round(this.cropRect.top),
                Math.round(this.cropRect.right), Math.round(this.cropRect.bottom));
    }

    private RectF onScreen() {
        RectF screen = new RectF(this.cropRect);
        ((android.widget.ImageView) this.view).getImageMatrix().mapRect(screen);
        return screen;
    }

    void draw(Canvas canvas) {
        RectF frame = onScreen();
        // The whole view is added clockwise and the frame counter-clockwise; under the default
        // winding rule the frame becomes a hole, so only the outside is shaded.
        Path outside = new Path();
        outside.addRect(0, 0, this.view.getWidth(), this.view.getHeight(), Path.Direction.CW);
        if (this.oval) {
            outside.addOval(frame, Path.Direction.CCW);
        } else {
            outside.addRect(frame, Path.Direction.CCW);
        }
        canvas.drawPath(outside, this.shade);
        if (this.oval) {
            canvas.drawOval(frame, this.outline);
        } else {
            canvas.drawRect(frame, this.outline);
        }
    }

    /** Which edges of the frame (or its inside) are at the point on the screen. */
    int hit(float x, float y) {
        RectF frame = onScreen();
        // The grab margin is 24 dp converted to pixels.
        float slop = 24 * this.view.getResources().getDisplayMetrics().density;
        // A side edge only counts if the point lies along it, within the margin beyond its ends.
        boolean vertical = y >= frame.top - slop && y < frame.bottom + slop;
        boolean horizontal = x >= frame.left - slop && x < frame.right + slop;
        int edges = NONE;
        // A frame narrower than twice the margin can report LEFT and RIGHT together; a corner
        // reports two bits, such as LEFT | TOP.
        if (vertical && Math.abs(x - frame.left) < slop) {
            edges |= LEFT;
        }
        if (vertical && Math.abs(x - frame.right) < slop) {
            edges |= RIGHT;
        }
        if (horizontal && Math.abs(y - frame.top) < slop) {
            edges |= TOP;
        }
        if (horizontal && Math.abs(y - frame.bottom) < slop) {
            edges |= BOTTOM;
        }
        // MOVE is returned only inside the frame and away from every edge.
        if (edges == NONE && frame.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    /** Moves the frame, or the edges it was grabbed by, by the distance on the screen. */
    void handleMotion(int edges, float dxScreen, float dyScreen) {
        float[] values = new float[9];
        ((android.widget.ImageView) this.view).getImageMatrix().getValues(values);
        // Gives the matrix's scale whatever the turn: turned by 90° at scale 2, MSCALE_X is 0 and
        // MSKEW_Y is 2, giving 2.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        // A zero scale would divide by zero, so the step is dropped.
        if (scale == 0) {
            return;
        }
        float dx = dxScreen / scale;
        float dy = dyScreen / scale;
        if (edges == MOVE) {
            // Clamps the move so the frame stays in the picture: with the picture's left at 0, the
            // frame's left at 10 and dx at -30, dx becomes -10.
            dx = Math.max(this.imageRect.left - this.cropRect.left, Math.min(this.imageRect.right - this.cropRect.right, dx));
            dy = Math.max(this.imageRect.top - this.cropRect.top, Math.min(this.imageRect.bottom - this.cropRect.bottom, dy));
            this.cropRect.offset(dx, dy);
        } else if (edges != NONE) {
            // Dragging the left or top edge outward gives a negative distance, so it is negated
            // into growth; when both LEFT and RIGHT are set, LEFT wins.
            grow((edges & LEFT) != 0 ? -dx : (edges & RIGHT) != 0 ? dx : 0, (edges & TOP) != 0 ? -dy : (edges & BOTTOM) != 0 ? dy : 0);
        }
        this.view.invalidate();
    }

    /** Grows the frame about its middle, within the picture, keeping its aspect when asked. */
    private void grow(float dx, float dy) {
        // With the aspect kept, the horizontal change leads whenever there is one: aspect 2 and dx
        // 10 give dy 5.
        if (this.keepAspect) {
            if (dx != 0) {
                dy = dx / this.aspect;
            } else {
                dx = dy * this.aspect;
            }
        }
        RectF grown = new RectF(this.cropRect);
        // Each side moves out by dx and dy, so 200×100 with dx 10 and dy 5 becomes 220×110.
        grown.inset(-dx, -dy);
        // A step that would go below the least size or beyond the picture's size is dropped whole,
        // not clamped.
        if (grown.width() < this.minSize || grown.height() < this.minSize
                || grown.width() > this.imageRect.width() || grown.height() > this.imageRect.height()) {
            return;
        }
        // keep it within the picture
        grown.offset(Math.max(0, this.imageRect.left - grown.left) - Math.max(0, grown.right - this.imageRect.right),
                Math.max(0, this.imageRect.top - grown.top) - Math.max(0, grown.bottom - this.imageRect.bottom));
        // Example: a grown frame from -5 to 215 in a picture from 0 to 400 is shifted by +5 above,
        // to 0 to 220.
        this.cropRect.set(grown);
    }
}
