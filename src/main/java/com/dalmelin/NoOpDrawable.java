/*
 * Drawable that paints nothing but reports itself as translucent and stateful. It accepts every
 * state and level change, ignores alpha and color filters, and invalidates itself on each setState
 * so that its callback is asked to redraw.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class NoOpDrawable extends Drawable {

    final ConversationRow row;

    NoOpDrawable(ConversationRow row) {
        super();
        this.row = row;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onLevelChange(int n) {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] array) {
        return true;
    }

    @Override
    public void setAlpha(int n) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Returning true tells the framework the new state may change how the drawable looks.
     */
    @Override
    public boolean setState(int[] array) {
        this.invalidateSelf();
        return true;
    }
}
