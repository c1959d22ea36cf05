/*
 * Animator listener that sets the end view's alpha to 1 when the animation starts, so the view is
 * fully opaque whatever alpha it held before.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.TransitionValues;

class AlphaResetListener extends AnimatorListenerAdapter {
    final CircularRevealTransition2 transition;
    final TransitionValues endValues;

    AlphaResetListener(CircularRevealTransition2 transition, TransitionValues transitionValues) {
        this.transition = transition;
        this.endValues = transitionValues;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.endValues.view.setAlpha(1.0f);
    }
}
