/*
 * Runnable that, when run, shows the video-processing error through App.showNotification.
 */
package com.dalmelin;

class VideoErrorToastRunnable implements Runnable {
   final AudioLoader loader;

   VideoErrorToastRunnable(AudioLoader loader) {
      this.loader = loader;
   }

   @Override
   public void run() {
      App.showNotification(App.getAppContext(), R.string.error_processing_video, 1);
   }
}
