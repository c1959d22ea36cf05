/*
 * Clears the hardware layer on a FloatingChildLayout's child when an animation ends, then advances
 * the layout's state. With removeOnEnd the state moves from 3 to 4, otherwise from 1 to 2. The end
 * action runs only when that move happens, so an animation ending after the state has changed does
 * nothing more.
 */
package com.lanvedor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FloatingChildAnimatorListener extends AnimatorListenerAdapter {
    final FloatingChildLayout layout;
    final Runnable endAction;
    final boolean removeOnEnd;

    FloatingChildAnimatorListener(FloatingChildLayout floatingChildLayout, boolean removeOnEnd, Runnable runnable) {
        this.layout = floatingChildLayout;
        this.removeOnEnd = removeOnEnd;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        FloatingChildLayout.getChildView(this.layout).setLayerType(View.LAYER_TYPE_NONE, null);
        if (this.removeOnEnd) {
            if (FloatingChildLayout.getState(this.layout) != 3) {
                return;
            }
            FloatingChildLayout.setState(this.layout, 4);
            if (this.endAction == null) {
                return;
            }
            this.endAction.run();
        } else if (FloatingChildLayout.getState(this.layout) == 1) {
            FloatingChildLayout.setState(this.layout, 2);
            if (this.endAction != null) {
                this.endAction.run();
            }
        }
    }
}
