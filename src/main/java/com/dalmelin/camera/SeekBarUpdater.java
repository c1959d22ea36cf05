/*
 * Polls video playback every 50 ms to move the seek bar. Once playback is not running, it calls
 * fadeView with true on the play button.
 */
package com.dalmelin.camera;

import android.view.View;
import android.widget.SeekBar;

import com.dalmelin.VideoView;

class SeekBarUpdater
implements Runnable {
    final CameraActivity activity;
    final VideoView video;
    final SeekBar seekBar;
    final View playButton;

    @Override
    public void run() {
        if (this.video.isPlaying()) {
            this.seekBar.setProgress(this.video.getCurrentPosition());
            // Reposting on the video view keeps the loop going only while isPlaying holds. With
            // branchFlag nonzero, the fade call also runs on each tick.
            this.video.postDelayed(this, 50);
            if (CameraActivity.branchFlag == 0) return;
        }
        CameraActivity.fadeView(this.activity, true, this.playButton);
    }

    SeekBarUpdater(CameraActivity cameraActivity, VideoView videoView, SeekBar seekBar, View view) {
        this.activity = cameraActivity;
        this.video = videoView;
        this.seekBar = seekBar;
        this.playButton = view;
    }
}
