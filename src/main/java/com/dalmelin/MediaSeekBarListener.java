/*
 * Links a seek bar to the MediaView's audio player. Starting a drag pauses playback and clears the
 * handler's message 0. Releasing the bar turns its position into a time in the track: in state 4
 * the player seeks there and starts again, and otherwise the time is stored as a pending seek.
 */
package com.dalmelin;

import android.widget.SeekBar;

import com.lanvedor.util.Log;

import java.io.IOException;

class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaView view;

    private MediaSeekBarListener(MediaView mediaView) {
        this.view = mediaView;
    }

    MediaSeekBarListener(MediaView mediaView, MediaViewListener mediaViewListener) {
        this(mediaView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (MediaView.getAudioPlayer(this.view) != null && MediaView.getAudioPlayer(this.view).isPlaying()) {
            MediaView.getAudioPlayer(this.view).pause();
        }
        // Removes queued what=0 messages from the view's handler. After a successful seek and
        // restart, the same message is sent again.
        MediaView.getHandler(this.view).removeMessages(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (MediaView.getAudioPlayer(this.view) != null) {
            // Only in state 4 is the player sought and restarted right away.
            if (MediaView.getState(this.view) == 4) {
                try {
                    // Position = duration × progress / max, worked in floats. For example, a
                    // duration of 200000 with progress 25 of 100 seeks to 50000.
                    MediaView.getAudioPlayer(this.view).seekTo((int) (MediaView.getAudioPlayer(this.view).getDuration() * (((float) MediaView.getSeekBar(this.view).getProgress()) / ((float) MediaView.getSeekBar(this.view).getMax()))));
                    MediaView.getAudioPlayer(this.view).start();
                    MediaView.getHandler(this.view).sendEmptyMessage(0);
                    MediaView.getPlayButton(this.view).setImageResource(R.drawable.mviewer_pause);
                    return;
                } catch (IOException e) {
                    Log.errorException(e);
                    this.view.showError(R.string.gallery_audio_cannot_load);
                    if (!debugMode) {
                        return;
                    }
                }
            }
            // In any other state the same computed position is stored with setPendingSeek instead
            // of seeking now, and the bar keeps its place.
            MediaView.setPendingSeek(this.view, (int) (MediaView.getAudioPlayer(this.view).getDuration() * (((float) MediaView.getSeekBar(this.view).getProgress()) / ((float) MediaView.getSeekBar(this.view).getMax()))));
            if (!debugMode) {
                return;
            }
        }
        // With debugMode off, this is reached only when there is no player, so the bar goes back
        // to 0.
        MediaView.getSeekBar(this.view).setProgress(0);
    }
}
