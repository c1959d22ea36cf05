/*
 * Animator listener that sets the view fully opaque when the animation starts and, only when
 * hideOnEnd is set, fully transparent when it ends.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AlphaAnimatorListener extends AnimatorListenerAdapter {   
    final CircularRevealTransition animatorHost;
    final View view;
    final boolean hideOnEnd;

    AlphaAnimatorListener(CircularRevealTransition animatorHost, View view, boolean hideOnEnd) {
        this.animatorHost = animatorHost;
        this.view = view;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setAlpha(1);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Without hideOnEnd the view keeps whatever alpha the animation left it at.
        if (hideOnEnd)
            view.setAlpha(0);

    }
}
