/*
 * Relays the camera's autofocus result to the camera view's callback, passing the success flag and
 * dropping the Camera argument.
 */
package com.dalmelin.camera;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback {
   final CameraView view;

   FocusCallback(CameraView view) {
      this.view = view;
   }

   @Override
   public void onAutoFocus(boolean success, Camera camera) {
      CameraView.getCameraCallback(this.view).onAutoFocus(success);
   }
}
