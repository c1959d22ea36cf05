/*
 * Runs the supplied Runnable when the animation ends; the other Animator events keep the empty
 * defaults of AnimatorListenerAdapter.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MediaViewAnimationEndListener extends AnimatorListenerAdapter {

    final MediaView view;
    final Runnable action;

    MediaViewAnimationEndListener(MediaView view, Runnable action)
    {
        this.view = view;
        this.action = action;
    }

    public void onAnimationEnd(Animator animator)
    {
        this.action.run();
    }
}
