/*
 * Receives the camera's autofocus callback on behalf of a CameraView and ignores both the success
 * flag and the camera.
 */
package com.dalmelin.camera;

import android.hardware.Camera;

class AutoFocusListener
implements Camera.AutoFocusCallback {
    final CameraView view;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    AutoFocusListener(CameraView cameraView) {
        this.view = cameraView;
    }
}
