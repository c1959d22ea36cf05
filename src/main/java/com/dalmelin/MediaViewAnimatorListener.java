/*
 * When an animator finishes, clears the view's animating flag and marks its animation done, so the
 * view can tell a running animation from a completed one.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MediaViewAnimatorListener extends AnimatorListenerAdapter {
    final MediaView view;

    MediaViewAnimatorListener(MediaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MediaView.setAnimating(view, false);
        MediaView.setAnimationDone(view, true);
    }
}
