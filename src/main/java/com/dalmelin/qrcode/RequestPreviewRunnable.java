/*
 * Runnable that requests one more preview frame by installing the activity's one-shot preview
 * callback on the camera view's camera, and skips the request when no camera instance exists.
 */
package com.dalmelin.qrcode;

import android.hardware.Camera;

class RequestPreviewRunnable implements Runnable {
    final QrCodeActivity activity;

    RequestPreviewRunnable(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public void run() {
        Camera camera = QrCodeActivity.getCameraView(this.activity).getCameraInstance();
        if (camera != null) {
            camera.setOneShotPreviewCallback(QrCodeActivity.getPreviewCallback(this.activity));
        }
    }
}
