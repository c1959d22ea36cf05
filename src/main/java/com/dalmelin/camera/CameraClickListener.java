/*
 * Forwards each click on the view it is attached to into the activity's camera view by calling its
 * handleClick.
 */
package com.dalmelin.camera;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
   final CameraActivity activity;

   CameraClickListener(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      CameraActivity.getCameraView(this.activity).handleClick();
   }
}
