/*
 * Mirrors audio player events onto a popup's controls: the play/pause icon, a progress bar
 * measured in milliseconds, and an elapsed-time label. onStarted sets the bar maximum from the
 * player duration, onProgress advances the bar and label, and onStopped resets the bar to zero and
 * the label to the full duration. The proximity overlay is shown or hidden on visibility changes,
 * and hidden again on stop.
 */
package com.dalmelin.notification;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelin.R;
import com.dalmelin.MessageAudioPlayer;
import com.dalmelin.StateListener;

class AudioPlayerCallback implements StateListener {
   final PopupNotification notification;
   final ImageButton playButton;
   final ProgressBar progressBar;
   final MessageAudioPlayer player;
   final TextView timeView;
   /**
    * Whole second last written to the time label; -1 means none yet, so the next progress call
    * always rewrites the label.
    */
   int lastSecond;

   AudioPlayerCallback(PopupNotification notification, ImageButton playButton, ProgressBar progressBar, MessageAudioPlayer player, TextView timeView) {
      this.notification = notification;
      this.playButton = playButton;
      this.progressBar = progressBar;
      this.player = player;
      this.timeView = timeView;
      this.lastSecond = -1;
   }

   @Override
   public void onPaused() {
      this.playButton.setImageResource(R.drawable.inline_audio_play);
   }

   @Override
   public void onProgress(int position) {
      // Clamped to the bar maximum, so a position past the duration still shows the full length.
      position = Math.min(position, this.progressBar.getMax());
      // The label is rewritten only when the whole second changes: positions 1999 and 2000 give
      // seconds 1 and 2, so only the second call reformats the text.
      if(this.lastSecond != position / 1000) {
         this.lastSecond = position / 1000;
         this.timeView.setText(DateUtils.formatElapsedTime(this.lastSecond));
      }

      // The bar only moves forward; a position below the current progress is ignored.
      if(this.progressBar.getProgress() < position) {
         this.progressBar.setProgress(position);
      }

   }

   @Override
   public void onVisibilityChanged(boolean visible) {
      // The overlay is left untouched while the player holds a wake lock.
      if(!this.player.hasWakeLock()) {
         PopupNotification popup = this.notification;
         // 4 and 0 are the values of View.INVISIBLE and View.VISIBLE.
         int visibility = 4;
         View overlay = popup.findViewById(R.id.proximity_overlay);
         if(visible) {
            visibility = 0;
         }

         overlay.setVisibility(visibility);
      }
   }

   @Override
   public void onStarted() {
      this.playButton.setImageResource(R.drawable.inline_audio_pause);
      this.progressBar.setMax(this.player.getDuration());
      // Reset so the first progress call after a start updates the label.
      this.lastSecond = -1;
   }

   @Override
   public void onResumed() {
      this.playButton.setImageResource(R.drawable.inline_audio_pause);
   }

   @Override
   public void onStopped() {
      this.playButton.setImageResource(R.drawable.inline_audio_play);
      this.progressBar.setProgress(0);
      // After a stop the label shows the total length, e.g. a duration of 65000 gives 65 seconds.
      this.timeView.setText(DateUtils.formatElapsedTime(this.player.getDuration() / 1000));
      this.notification.findViewById(R.id.proximity_overlay).setVisibility(View.INVISIBLE);
   }
}
