/*
 * Close handler that sets result code 2 on the video preview activity and finishes it; a caller
 * awaiting a result receives 2.
 */
package com.dalmelin;

import android.view.View;

class VideoPreviewCloseListener implements View.OnClickListener {
   final VideoPreviewActivity videoPreviewActivity;

   VideoPreviewCloseListener(VideoPreviewActivity videoPreviewActivity) {
      this.videoPreviewActivity = videoPreviewActivity;
   }

   public void onClick(View v) {
      this.videoPreviewActivity.setResult(2);
      this.videoPreviewActivity.finish();
   }
}
