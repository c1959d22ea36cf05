/*
 * Draws a wrapped drawable scaled so it covers its container while keeping the drawable's aspect
 * ratio. The container size is read on every draw call, so the scale follows any resize. Alpha and
 * color filter calls are accepted but not passed to the wrapped drawable.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

class CenterCropDrawable extends Drawable
{
    final Drawable drawable;
    final ViewGroup container;
    final MessageDetailsActivity activity;
    
    CenterCropDrawable(final MessageDetailsActivity activity, final Drawable drawable, final ViewGroup container) {
        super();
        this.activity = activity;
        this.drawable = drawable;
        this.container = container;
    }
    
    public void draw(final Canvas canvas) {
        final int intrinsicHeight = this.drawable.getIntrinsicHeight();
        final int intrinsicWidth = this.drawable.getIntrinsicWidth();
        int n = this.container.getWidth();
        int n2 = this.container.getHeight();
        int height;
        int width;
        // Cross-multiplied aspect test: a container that is relatively wider than the drawable
        // scales to the container width, otherwise to its height. E.g. container 200x100, drawable
        // 50x50: 10000 > 5000, so the bounds become 200x200. Intrinsic sizes must be positive, or
        // the integer divisions fail.
        if (n * intrinsicHeight > n2 * intrinsicWidth) {
            n2 = intrinsicHeight * n / intrinsicWidth;
            width = n;
            height = n2;
            if (DialogToastActivity.debugMode) {
                n = intrinsicWidth * n2 / intrinsicHeight;
                width = n;
                height = n2;
            }
        }
        else {
            width = intrinsicWidth * n2 / intrinsicHeight;
            height = n2;
        }
        // Bounds start at the origin, so any excess runs past the right or bottom edge instead of
        // being split on both sides.
        this.drawable.setBounds(0, 0, width, height);
        this.drawable.draw(canvas);
    }
    
    public int getOpacity() {
        return 0;
    }
    
    public void setAlpha(final int n) {
    }
    
    public void setColorFilter(final ColorFilter colorFilter) {
    }
}
