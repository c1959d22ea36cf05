/*
 * Animation that resizes a view's layout height linearly between two pixel values. When it
 * finishes, the height becomes wrap-content.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation
{
    final int toHeight;
    final View view;
    final int fromHeight;
    final MessageDetailsAdapter2 owner;
    
    HeightAnimation(final MessageDetailsAdapter2 owner, final View view, final int fromHeight, final int toHeight) {
        super();
        this.owner = owner;
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }
    
    protected void applyTransformation(final float n, final Transformation transformation) {
        if (n == 1.0f) {
            this.view.getLayoutParams().height = -2;
            if (DialogToastActivity.debugMode) {
                this.view.getLayoutParams().height = this.fromHeight + (int)((this.toHeight - this.fromHeight) * n);
            }
        }
        else {
            // Linear interpolation, e.g. from 0 to 200 at time 0.25 gives 50; the cast truncates
            // toward zero.
            this.view.getLayoutParams().height = this.fromHeight + (int)((this.toHeight - this.fromHeight) * n);
        }
        // Changing layout params alone does not re-measure the view; without this request each
        // frame's height would not be applied.
        this.view.requestLayout();
    }
    
    public boolean willChangeBounds() {
        return true;
    }
}
