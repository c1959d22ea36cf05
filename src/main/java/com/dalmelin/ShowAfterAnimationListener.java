/*
 * Animation listener that makes the holder's container view visible again when the animation ends,
 * unless its owner is recording. Start and repeat events are ignored.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

class ShowAfterAnimationListener implements Animation.AnimationListener {
    final HideViewRunnable runnable;

    ShowAfterAnimationListener(HideViewRunnable hideViewRunnable) {
        this.runnable = hideViewRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Recording is checked only when the animation ends, so if recording began during the
        // animation the container stays hidden.
        if (!this.runnable.holder.owner.isRecording()) {
            this.runnable.holder.containerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
