/*
 * Draws its text layout at a fixed maximum size and then scales the canvas by textScale, so the
 * text can shrink or grow without a new layout. Which edge stays fixed depends on
 * App.isNotStopped().
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

public class ScalingTextView extends TextEmojiLabel {
    private float maxTextSize;
    private float textScale = 1.0f;

    public ScalingTextView(Context context) {
        super(context);
    }

    public ScalingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScalingTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean debugMode = DialogToastActivity.debugMode;
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            if (!debugMode) {
                return;
            }
        }
        canvas.save();
        // When this is true, x becomes s·x, which keeps the left edge fixed. Otherwise x becomes w
        // + s·(x − w), which keeps the right edge fixed. For example, with w=200 and s=0.5, x=0
        // moves to 100 and x=200 stays put.
        if (App.isNotStopped()) {
            canvas.translate(0.0f, (float) (getHeight() / 2));
            canvas.scale(this.textScale, this.textScale);
            canvas.translate(0.0f, ((float) ((-getHeight()) / 2)) * this.textScale);
            if (debugMode) {
                canvas.translate((float) getWidth(), (float) (getHeight() / 2));
                canvas.scale(this.textScale, this.textScale);
                canvas.translate(((float) (-getWidth())) * 1, ((float) ((-getHeight()) / 2)) * this.textScale);
            }
        } else {
            canvas.translate((float) getWidth(), (float) (getHeight() / 2));
            canvas.scale(this.textScale, this.textScale);
            canvas.translate((float) (-getWidth()), ((float) ((-getHeight()) / 2)) * this.textScale);
        }
        layout.getPaint().setColor(getCurrentTextColor());
        float textSize = layout.getPaint().getTextSize();
        // The paint's size is set to maxTextSize only for this draw and put back afterwards. For
        // example, max 40 scaled by 0.5 appears as 20.
        layout.getPaint().setTextSize(this.maxTextSize);
        layout.draw(canvas);
        layout.getPaint().setTextSize(textSize);
        canvas.restore();
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * Defaults to 1.0, meaning no scaling, and a new value takes effect at the next onDraw.
     */
    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }
}
