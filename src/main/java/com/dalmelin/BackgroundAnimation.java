/*
 * Animates a view's background top inset from zero toward a fixed height. Only a background that
 * is an InsetWrapperDrawable moves; any other background is left alone.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class BackgroundAnimation extends Animation {
    final int maxOffset;
    final View view;
    final Conversation conversation;

    BackgroundAnimation(Conversation conversation, int height, View view) {
        this.conversation = conversation;
        this.maxOffset = height;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        // The interpolated time f scales the offset linearly, so with maxOffset 200 and f 0.25 the
        // top inset becomes 50.
        int offset = (int) ((float) maxOffset * f);
        Drawable background = view.getBackground();
        if (background instanceof InsetWrapperDrawable) {
            ((InsetWrapperDrawable) background).setInsets(0, offset, 0, 0);
        }

    }

    @Override
    public boolean willChangeBounds() {
        // Only the drawable's insets change, never the view's layout bounds.
        return false;
    }
}
