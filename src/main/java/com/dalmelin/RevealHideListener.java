/*
 * Hides the circular reveal view when its animation ends by making it INVISIBLE, which keeps its
 * layout space, unlike GONE. Cancelled animations reach here too, since Android calls
 * onAnimationEnd after onAnimationCancel.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RevealHideListener extends AnimatorListenerAdapter {
    final CircularRevealView view;
    
    RevealHideListener(final CircularRevealView view) {
        super();
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.INVISIBLE);
    }
}
