/*
 * Acts only when the animation ends: it hides the camera view with GONE, which takes it out of the
 * layout, and then runs the given step. The other two callbacks do nothing.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

/** Once the identity screen's code has slid back over the scanner: the camera goes away, then the next step runs. */
class ScannerHideListener implements Animation.AnimationListener {
    final IdentityVerificationActivity activity;
    final Runnable then;

    ScannerHideListener(IdentityVerificationActivity activity, Runnable then) {
        this.activity = activity;
        this.then = then;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        IdentityVerificationActivity.getCameraView(this.activity).setVisibility(View.GONE);
        // then may be null, when nothing is to follow the hiding.
        if (this.then != null) {
            this.then.run();
        }
    }
}
