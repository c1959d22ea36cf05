/*
 * Passes the camera's started and failed signals on to the identity screen. Each reaction is
 * posted to that screen's UI thread as a Runnable built with this holder.
 */
package com.dalmelin;

import com.dalmelin.qrcode.CameraStateListener;

/** Hears when the identity screen's camera has started, or could not: brings the scanner in, or gives up on it. */
class CameraHolder implements CameraStateListener {
    /**
     * The screen both callbacks post to, so the work runs on its UI thread whichever thread
     * reports the camera state.
     */
    final IdentityVerificationActivity activity;

    CameraHolder(IdentityVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        this.activity.runOnUiThread(new IdentityVerificationAnimator(this));
    }

    @Override
    public void onFailed() {
        this.activity.runOnUiThread(new CameraStartFailureRunnable(this));
    }
}
