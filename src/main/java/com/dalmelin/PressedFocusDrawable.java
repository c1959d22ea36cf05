/*
 * A stateful drawable that draws nothing and only tracks whether its view is pressed, focused or
 * neither. It invalidates itself whenever that tracked state changes.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class PressedFocusDrawable extends Drawable {
    /**
     * Holds one of android.R.attr.state_empty, state_pressed or state_focused.
     */
    private int state;

    public void draw(Canvas canvas) {
    }

    public int getOpacity() {
        return 0;
    }

    public boolean isStateful() {
        return true;
    }

    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    private PressedFocusDrawable() {
        this.state = android.R.attr.state_empty;
    }

    public boolean setState(int[] iArr) {
        int[] iArr2 = iArr;
        boolean z = DialogToastActivity.debugMode;
        int i = this.state;
        this.state = android.R.attr.state_empty;
        int length = iArr2.length;
        int i2 = 0;
        // Pressed beats focused: the loop stops at state_pressed, and a focused entry seen earlier
        // is overwritten. For example, {focused, pressed} and {pressed, focused} both end as
        // pressed, and an empty array gives state_empty.
        while (i2 < length) {
            if (iArr2[i2] == android.R.attr.state_pressed) {
                this.state = android.R.attr.state_pressed;
                if (!z) {
                    break;
                }
            }
            if (iArr2[i2] == android.R.attr.state_focused) {
                this.state = android.R.attr.state_focused;
            }
            i2++;
            if (z) {
                break;
            }
        }
        // Returning false when the tracked state is unchanged tells the caller nothing needs
        // redrawing, as Drawable.setState expects.
        if (i == this.state) {
            return false;
        }
        invalidateSelf();
        return true;
    }
}
