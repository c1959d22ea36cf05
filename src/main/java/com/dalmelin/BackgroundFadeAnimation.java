/*
 * Shrinks a view's top background inset from startHeight down to zero as the animation runs, then
 * unwraps the background. It only acts while the background is an InsetWrapperDrawable.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class BackgroundFadeAnimation extends Animation {
    final ConversationSlideInListener transition;
    final int startHeight;
    final View view;

    BackgroundFadeAnimation(ConversationSlideInListener transition, int startHeight, View view) {
        this.transition = transition;
        this.startHeight = startHeight;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The inset falls linearly with time: startHeight 100 at interpolatedTime 0.25 gives 100 -
        // 25 = 75, and it reaches 0 at 1.0.
        int pad = this.startHeight - ((int) (((float) this.startHeight) * interpolatedTime));
        Drawable background = this.view.getBackground();
        if (background instanceof InsetWrapperDrawable) {
            if (interpolatedTime == 1.0f) {
                // On the last frame the wrapper is swapped for the drawable it holds, so later
                // calls skip this branch.
                this.view.setBackgroundDrawable(((InsetWrapperDrawable) background).getWrappedDrawable());
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            ((InsetWrapperDrawable) background).setInsets(0, pad, 0, 0);
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Only the background's insets change, so the view's bounds stay as they are.
        return false;
    }
}
