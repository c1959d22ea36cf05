/*
 * On click, toggles the camera view and passes the value the toggle returns to the activity so it
 * updates its flash icon.
 */
package com.dalmelin.camera;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
   final CameraActivity activity;

   ToggleClickListener(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      CameraActivity.updateFlashIcon(this.activity, CameraActivity.getCameraView(this.activity).toggle());
   }
}
