/*
 * Keeps the preview video in step with its seek bar. Seeks made by the user move the video live.
 * Releasing the thumb seeks to the final position, moves the frame thread when playback is paused
 * and clears the activity's seeking flag.
 */
package com.dalmelin;

import android.widget.SeekBar;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPreviewActivity activity;

    VideoSeekListener(VideoPreviewActivity videoPreviewActivity) {
        this.activity = videoPreviewActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user seek, so progress updates set from code do not turn back
        // into seeks.
        if (z) {
            VideoPreviewActivity.getVideoView(this.activity).seekTo(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!VideoPreviewActivity.getVideoView(this.activity).isPlaying()) {
            // While paused, the frame thread is also moved to the released position.
            VideoPreviewActivity.getFrameThread(this.activity).setPosition(seekBar.getProgress());
        }
        VideoPreviewActivity.getVideoView(this.activity).seekTo(seekBar.getProgress());
        VideoPreviewActivity.setSeeking(this.activity, false);
    }
}
