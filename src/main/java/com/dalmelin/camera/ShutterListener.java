/*
 * Forwards the camera's shutter moment to the CaptureCallback's enableShutter, which
 * PhotoSaveCallback uses to turn on the shutter overlay.
 */
package com.dalmelin.camera;

import android.hardware.Camera;

class ShutterListener
implements Camera.ShutterCallback {
    final CameraView view;
    final CaptureCallback callback;

    ShutterListener(CameraView cameraView, CaptureCallback captureCallback) {
        this.view = cameraView;
        this.callback = captureCallback;
    }

    @Override
    public void onShutter() {
        this.callback.enableShutter();
    }
}
