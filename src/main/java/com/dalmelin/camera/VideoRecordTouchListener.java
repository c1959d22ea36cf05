/*
 * Handles touches on the record control while the camera view is recording. Lifting the finger
 * stops recording. Dragging above the slide-up hint cancels the recording and shows a toast.
 */
package com.dalmelin.camera;

import android.view.MotionEvent;
import android.view.View;

import com.dalmelin.App;
import com.dalmelin.R;

class VideoRecordTouchListener implements View.OnTouchListener {
   final CameraActivity activity;

   VideoRecordTouchListener(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int legacy = CameraActivity.branchFlag;

      if (CameraActivity.getCameraView(this.activity).isRecording()) {
         // Action 1 is ACTION_UP, and action 2 below is ACTION_MOVE.
         if (event.getAction() == 1) {
            long millisRecorded = System.currentTimeMillis() - CameraActivity.getRecordStartTime(this.activity);
            // Recordings of one second or less stop with false. For example, 800 ms passes false
            // and 1,500 ms passes true.
            CameraActivity.stopRecording(this.activity, millisRecorded > 1000L);
            if (legacy == 0) {
               return false;
            }
         }

         // Sliding the finger above the hint cancels the recording
         if (event.getAction() == 2 && (float) CameraActivity.getSlideUpToCancel(this.activity).getHeight() < -event.getY()) {
            CameraActivity.stopRecording(this.activity, false);
            App.showToastResId(this.activity, R.string.video_canceled, 0);
         }
      }

      // The event is never consumed here, so the view's own touch handling still runs.
      return false;
   }
}
