/*
 * Sets a view's alpha around a circular reveal. The view is opaque while the animation runs, and
 * it is left transparent at the end unless it is appearing.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeAnimatorListener extends AnimatorListenerAdapter {
    final CircularRevealTransition owner;
    final boolean appear;
    final View view;

    FadeAnimatorListener(CircularRevealTransition circularRevealTransition, View view, boolean z) {
        this.owner = circularRevealTransition;
        this.view = view;
        this.appear = z;
    }

    public void onAnimationStart(Animator animation) {
        // Forces alpha to 1 so a view left at 0 by an earlier hide is visible during the reveal.
        this.view.setAlpha(1.0f);
    }

    public void onAnimationEnd(Animator animation) {
        if (!this.appear) {
            this.view.setAlpha(0.0f);
        }
    }
}
