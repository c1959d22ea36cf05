/*
 * When an animation ends, the identity verification activity's camera is asked for a single
 * preview frame, which goes to that activity's preview callback. Start and repeat events are
 * ignored.
 */
package com.dalmelin;

import android.view.animation.Animation;

class CameraPreviewAnimationListener implements Animation.AnimationListener {
    final IdentityVerificationAnimator holder;

    CameraPreviewAnimationListener(IdentityVerificationAnimator iVerificationAnimator) {
        this.holder = iVerificationAnimator;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // getCamera() is checked before use, so when it returns null the end of the animation does
        // nothing.
        if (IdentityVerificationActivity.getCameraView(this.holder.holder.activity).getCamera() != null) {
            IdentityVerificationActivity.getCameraView(this.holder.holder.activity).getCamera().setOneShotPreviewCallback(IdentityVerificationActivity.getPreviewCallback(this.holder.holder.activity));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
