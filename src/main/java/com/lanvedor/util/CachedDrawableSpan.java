/*
 * Draws an ImageSpan's drawable so that its bottom sits on the text baseline. The drawable is
 * reused between draws through a weak reference, so it can still be collected when memory is
 * short.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/** A span that draws a drawable (an emoji) in a text, keeping the drawable at hand between draws. */
public class CachedDrawableSpan extends ImageSpan {
    private WeakReference<Drawable> cached;

    public CachedDrawableSpan(Drawable drawable) {
        super(drawable);
    }

    /** The span's drawable, with its bounds. */
    protected Drawable getCachedDrawable() {
        // If the referent has been collected, getDrawable is called again and the result cached
        // anew.
        Drawable d = this.cached == null ? null : this.cached.get();
        if (d == null) {
            d = getDrawable();
            this.cached = new WeakReference<>(d);
        }
        return d;
    }

    /** Draws the drawable on the line's baseline. */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        // save and restore keep the translation from affecting what is drawn after the span.
        canvas.save();
        // Example: with a line bottom of 50, a drawable whose bounds end at 40 and a descent of 8,
        // the drawable is shifted to y 2.
        canvas.translate(x, bottom - d.getBounds().bottom - paint.getFontMetricsInt().descent);
        d.draw(canvas);
        canvas.restore();
    }
}
