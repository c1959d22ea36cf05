/*
 * Runs on a failed camera start: shows the cannot_start_camera message as a toast with duration
 * argument 1, then hides the scanner of the holder's activity.
 */
package com.dalmelin;

class CameraStartFailureRunnable implements Runnable
{
    final CameraHolder holder;
    
    CameraStartFailureRunnable(final CameraHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void run() {
        App.showToastResId(this.holder.activity, R.string.cannot_start_camera, 1);
        IdentityVerificationActivity.accessHideScanner(this.holder.activity);
    }
}
