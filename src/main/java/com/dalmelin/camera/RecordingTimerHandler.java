/*
 * Drives the on-screen recording timer. While the camera view is recording, each message shows the
 * time since the activity's record start, schedules message 0 again on the activity's handler
 * after 50 ms, and sets a progress bar to the video file's size as a percentage of the configured
 * limit. Once recording has stopped, a message hides the timer and progress views and schedules
 * nothing more.
 */
package com.dalmelin.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;

import com.dalmelin.ConfigStore;

class RecordingTimerHandler extends Handler {
   final CameraActivity activity;

   RecordingTimerHandler(CameraActivity activity, Looper looper) {
      super(looper);
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
       int legacy = CameraActivity.branchFlag;

      if (CameraActivity.getCameraView(this.activity).isRecording()) {
         long elapsed = System.currentTimeMillis() - CameraActivity.getRecordStartTime(this.activity);

         // formatElapsedTime takes whole seconds. For example, 75,400 ms elapsed becomes 75
         // seconds and shows as 01:15.
         CameraActivity.getRecordingTimeView(this.activity).setText(DateUtils.formatElapsedTime((int) (elapsed / 1000L)));
         CameraActivity.getHandler(this.activity).sendEmptyMessageDelayed(0, 50L);
         if (CameraActivity.getVideoFile(this.activity) != null) {
            long fileSize = CameraActivity.getVideoFile(this.activity).length();
            // The size limit is given in megabytes
            if (fileSize > ConfigStore.blockSize * 1048576L) {
               // Going over the limit stops recording with true, the same flag the touch listener
               // passes for a recording that lasted more than a second.
               CameraActivity.stopRecording(this.activity, true);
               if (legacy != 0) {
                  CameraActivity.getRecordingProgress(this.activity).setProgress((int) (100L * fileSize / (ConfigStore.blockSize * 1048576L)));
               }
            } else {
               // Example: with a limit of 16 and 4,194,304 bytes written, progress is 100 ×
               // 4194304 / 16777216 = 25.
               CameraActivity.getRecordingProgress(this.activity).setProgress((int) (100L * fileSize / (ConfigStore.blockSize * 1048576L)));
            }
         }
         if (legacy == 0) {
             return;
         }
      }

      CameraActivity.getRecordingTimeView(this.activity).setVisibility(View.GONE);
      CameraActivity.getRecordingProgress(this.activity).setVisibility(View.GONE);
   }
}
