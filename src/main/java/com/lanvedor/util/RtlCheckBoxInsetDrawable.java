/*
 * The drawable a right-to-left RtlCheckBox hands its superclass as the button. It draws nothing
 * and reports the given width, so the superclass keeps that space free. It still receives the
 * box's states and passes them to the wrapped button, which the box draws itself at its end.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * What a right-to-left RtlCheckBox hands its superclass as the button: it takes the box's states on to the real
 * button, which the box draws at its end itself, and draws nothing and takes the given width at the start.
 */
final class RtlCheckBoxInsetDrawable extends InsetDrawable {
    private final RtlCheckBox checkBox;
    private final int width;

    RtlCheckBoxInsetDrawable(RtlCheckBox checkBox, Drawable button, int width) {
        super(button, 0);
        this.checkBox = checkBox;
        this.width = width;
    }

    /**
     * Empty so the superclass paints no button at its usual place.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public int getIntrinsicWidth() {
        // The space reserved for the button, independent of the wrapped drawable's own size.
        return width;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        // The box draws the real button itself, so it must redraw whenever the button's state
        // changes.
        checkBox.invalidate();
        return changed;
    }
}
