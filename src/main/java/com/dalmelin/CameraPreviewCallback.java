/*
 * Forwards each camera preview frame to the activity's camera handler, wrapped in an
 * IdentityVerificationTask so that frame work runs on that handler's thread.
 */
package com.dalmelin;

import android.hardware.Camera;

class CameraPreviewCallback implements Camera.PreviewCallback {
    final IdentityVerificationActivity activity;

    CameraPreviewCallback(IdentityVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        IdentityVerificationActivity.getCameraHandler(activity).post(new IdentityVerificationTask(this, data));
    }
}
