/*
 * Hands one camera preview frame to IdentityVerificationActivity.accessDecodePreviewFrame for the
 * callback's activity. The array reference is stored as given, so its contents at run time are
 * what gets decoded.
 */
package com.dalmelin;

class IdentityVerificationTask implements Runnable {
    final CameraPreviewCallback owner;

    IdentityVerificationTask(CameraPreviewCallback callback, byte[] data) {
        this.owner = callback;
        this.data = data;
    }

    final byte[] data;

    @Override
    public void run() {
        IdentityVerificationActivity.accessDecodePreviewFrame(this.owner.activity, this.data);
    }
}
