package com.dalmelin;

import android.view.animation.Animation;

class ShowAfterAnimationListener implements Animation.AnimationListener {
    final HideViewRunnable runnable;

    ShowAfterAnimationListener(HideViewRunnable hideViewRunnable) {
        this.runnable = hideViewRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!this.runnable.owner.controller.isShowing()) {
            this.runnable.owner.overlayView.setVisibility(0);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
