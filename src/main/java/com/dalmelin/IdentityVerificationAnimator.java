/*
 * When the scanner is showing, the main layout slides down and is hidden, the scan code and result
 * views are hidden, and the QR tip fades in. A CameraPreviewAnimationListener holding this
 * runnable receives the slide animation's events. If the scanner is not showing, nothing changes.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class IdentityVerificationAnimator implements Runnable {
    final CameraHolder holder;

    IdentityVerificationAnimator(CameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if(IdentityVerificationActivity.accessIsScannerShowing(this.holder.activity)) {
            // The target Y of 1 relative to self moves the view down by its full height. For
            // example, an 800px-tall layout ends 800px lower.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(this.holder.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            this.holder.activity.findViewById(R.id.main_layout).startAnimation(animation);
            this.holder.activity.findViewById(R.id.scan_code).setVisibility(View.GONE);
            this.holder.activity.findViewById(R.id.result).setVisibility(View.GONE);
            animation.setAnimationListener(new CameraPreviewAnimationListener(this));
            this.holder.activity.findViewById(R.id.main_layout).setVisibility(View.GONE);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            // The tip fade uses the platform's short animation time, while the slide uses the
            // medium time.
            alphaAnimation.setDuration((long) this.holder.activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
            this.holder.activity.findViewById(R.id.verify_identity_qr_tip).startAnimation(alphaAnimation);
            this.holder.activity.findViewById(R.id.verify_identity_qr_tip).setVisibility(View.VISIBLE);
        }
    }
}
