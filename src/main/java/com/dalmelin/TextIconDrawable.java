/*
 * Draws a drawable resource through InsetDrawable with zero inset and paints a bold, centred text
 * label on top of it. The text size is recomputed only when the bounds width changes, with
 * lastWidth caching the width, so repeated draws at one size skip the measuring.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextIconDrawable extends InsetDrawable {
    /**
     * Width used for the last size calculation; 0 at first, so the first draw with nonzero width
     * always measures.
     */
    private int lastWidth;
    private TextPaint paint = new TextPaint();
    private String text;

    public TextIconDrawable(Context context, int id, String text) {
        super(ContextCompat.getDrawable(context, id), 0);
        this.text = text;
        this.paint.setAntiAlias(true);
        this.paint.setColor(ContextCompat.getColor(context, 17170443));
        // A starting size only; draw replaces it once the bounds width is known.
        this.paint.setTextSize((float) context.getResources().getDimensionPixelSize(R.dimen.title_text_size));
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!TextUtils.isEmpty(this.text)) {
            if (this.lastWidth != getBounds().width()) {
                // Integer division before the float conversion: width 96 and a two-character text
                // give 48, a first guess that is then measured.
                float size = getBounds().width() / this.text.length();
                this.lastWidth = getBounds().width();
                this.paint.setTextSize(size);
                // Scale the text so it fills 17/24 of the drawable width.
                this.paint.setTextSize(size * (this.lastWidth * 17 / 24 / this.paint.measureText(this.text)));
            }
            // The centre-aligned paint makes x the horizontal middle of the text; the baseline
            // sits two thirds of the text size below the vertical centre.
            canvas.drawText(this.text, (float) getBounds().centerX(), ((float) getBounds().centerY()) + ((this.paint.getTextSize() * 2.0f) / 3.0f), this.paint);
        }
    }
}
