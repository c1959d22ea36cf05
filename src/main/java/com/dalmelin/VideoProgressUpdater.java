/*
 * Polls a playing preview video every 50 ms to keep the seek bar in step and stop playback at the
 * trim end. When the position passes the trim end while the controls are hidden, it pauses, seeks
 * back to the trim end and shows the controls. Otherwise it reposts itself. Once the video is not
 * playing, it shows the controls and stops polling.
 */
package com.dalmelin;

class VideoProgressUpdater implements Runnable {
   final VideoPreviewClickListener holder;

   VideoProgressUpdater(VideoPreviewClickListener holder) {
      this.holder = holder;
   }

   @Override
   public void run() {
      boolean debugMode = DialogToastActivity.debugMode;
      if(VideoPreviewActivity.getVideoView(this.holder.activity).isPlaying()) {
         if(VideoPreviewActivity.getVideoView(this.holder.activity).getCurrentPosition() > VideoPreviewActivity.getTrimEnd(this.holder.activity) && !VideoPreviewActivity.isControlsVisible(this.holder.activity)) {
            VideoPreviewActivity.getVideoView(this.holder.activity).pause();
            VideoPreviewActivity.getVideoView(this.holder.activity).seekTo((int)VideoPreviewActivity.getTrimEnd(this.holder.activity));
            VideoPreviewActivity.getSeekBar(this.holder.activity).setProgress((int)VideoPreviewActivity.getTrimEnd(this.holder.activity));
            VideoPreviewActivity.toggleControls(this.holder.activity, true);
            if(debugMode) {
               VideoPreviewActivity.getVideoView(this.holder.activity).postDelayed(this, 50L);
            }
         } else {
            VideoPreviewActivity.getVideoView(this.holder.activity).postDelayed(this, 50L);
         }

         // Runs after either branch, so after a pause the bar shows the position where playback
         // stopped.
         VideoPreviewActivity.getSeekBar(this.holder.activity).setProgress(VideoPreviewActivity.getVideoView(this.holder.activity).getCurrentPosition());
         if(!debugMode) {
            return;
         }
      }

      VideoPreviewActivity.toggleControls(this.holder.activity, true);
   }
}
