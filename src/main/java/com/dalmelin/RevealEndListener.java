package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the view of a circular reveal (hidden until then) as its last-phase reveal starts. */
class RevealEndListener extends AnimatorListenerAdapter {
    final CircularRevealTransition transition;
    final View view;
    final boolean shrink;

    RevealEndListener(CircularRevealTransition transition, View view, boolean shrink) {
        this.transition = transition;
        this.view = view;
        this.shrink = shrink;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.view.setAlpha(1f);
    }
}
