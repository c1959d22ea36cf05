/*
 * Registers the activity's preview callback as a one-shot camera callback, only when the camera
 * view currently has a camera. A one-shot callback receives a single frame, so this must be posted
 * again for each further frame.
 */
package com.dalmelin;

import android.hardware.Camera;

class PreviewCallbackRunnable implements Runnable {
   final IdentityVerificationActivity activity;

   PreviewCallbackRunnable(IdentityVerificationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      Camera camera = IdentityVerificationActivity.getCameraView(this.activity).getCamera();
      if (camera != null) {
         camera.setOneShotPreviewCallback(IdentityVerificationActivity.getPreviewCallback(this.activity));
      }

   }
}
