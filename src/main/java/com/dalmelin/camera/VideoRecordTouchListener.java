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
      int legacy = CameraActivity.legacyMode;

      if (CameraActivity.getCameraView(this.activity).isRecording()) {
         if (event.getAction() == 1) {
            long millisRecorded = System.currentTimeMillis() - CameraActivity.getStartTime(this.activity);
            CameraActivity.finishCaptureFrom(this.activity, millisRecorded > 1000L);
            if (legacy == 0) {
               return false;
            }
         }

         // Sliding the finger above the hint cancels the recording
         if (event.getAction() == 2 && (float) CameraActivity.getSlideUpHint(this.activity).getHeight() < -event.getY()) {
            CameraActivity.finishCaptureFrom(this.activity, false);
            App.showToastResId(this.activity, R.string.video_canceled, 0);
         }
      }

      return false;
   }
}
