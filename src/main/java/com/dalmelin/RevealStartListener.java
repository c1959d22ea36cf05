package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the view of a circular reveal (hidden until the reveal starts) and hides it again once it has shrunk. */
class RevealStartListener extends AnimatorListenerAdapter {
    final CircularRevealTransition transition;
    final View view;
    final boolean shrink;

    RevealStartListener(CircularRevealTransition transition, View view, boolean shrink) {
        this.transition = transition;
        this.view = view;
        this.shrink = shrink;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.view.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.shrink) {
            this.view.setAlpha(0f);
        }
    }
}
