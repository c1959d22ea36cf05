/*
 * Sizes emoji drawables to match a Paint's text size. wrapDrawable sets square bounds on a
 * drawable and returns that same drawable. createImageSpan sizes the drawable the same way and
 * wraps it in a FontMetricsDrawableSpan built from the paint's integer font metrics. The scale
 * defaults to 1.0 and multiplies the text size.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.gb.atnfas.GB;

public class EmojiDrawableSizer implements SpanFactory {
    private float scale = 1.0f;
    private Paint paint;

    public EmojiDrawableSizer(Paint paint) {
        this.paint = paint;
    }

    public EmojiDrawableSizer(Paint paint, float scale) {
        this.paint = paint;
        this.scale = scale;
    }

    @Override
    public Drawable wrapDrawable(Drawable d, Context context) {
        int optSize;

        if (paint.getFontMetrics() != null) {
            // The side length is scale times text size times 1.1, rounded to the nearest pixel.
            // For example, 20px text at scale 1 gives (int)(22.0 + 0.5) = 22.
            optSize = (int) ((scale * paint.getTextSize() * 1.1f) + 0.5f);

            // A nonzero CodePointFlags.counter discards the paint-based size and uses one derived
            // from the configured scaled font size instead.
            if (CodePointFlags.counter != 0) {
                optSize = GB.EmojiSize((int) AppConfig2.getInstance().getScaledFontSize(context));
            }
        } else optSize = GB.EmojiSize((int) AppConfig2.getInstance().getScaledFontSize(context));

        d.setBounds(0, 0, optSize, optSize);
        return d;
    }

    @Override
    public ImageSpan createImageSpan(Drawable d) {
        FontMetricsDrawableSpan span = null;
        Paint.FontMetricsInt fontMetrics = paint != null ? paint.getFontMetricsInt() : null;

        if (fontMetrics != null) {
            // Unlike wrapDrawable, the paint-based size here is always passed through
            // GB.EmojiSize.
            int optSize = GB.EmojiSize((int) ((scale * paint.getTextSize() * 1.1f) + 0.5f));
            d.setBounds(0, 0, optSize, optSize);
            span = new FontMetricsDrawableSpan(d, fontMetrics);
        }

        // Returns null, with d's bounds left unchanged, when there is no paint or the paint gives
        // no font metrics.
        return span;
    }
}
