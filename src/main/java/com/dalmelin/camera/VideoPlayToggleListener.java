/*
 * Toggles playback of a VideoView. Any click while playing pauses the video and shows the play
 * button; a click on the play button starts playback and posts the given runnable at once.
 */
package com.dalmelin.camera;

import android.view.View;

import com.dalmelin.VideoView;

class VideoPlayToggleListener
implements View.OnClickListener {
    final CameraActivity activity;
    final VideoView video;
    final View playButton;
    final Runnable runnable;

    @Override
    public void onClick(View view) {
        if (this.video.isPlaying()) {
            this.video.pause();
            CameraActivity.fadeView(this.activity, true, this.playButton);
            if (CameraActivity.branchFlag == 0) return;
        }
        // While paused, clicks from other views do nothing. The background drawable is cleared
        // before playback starts.
        if (view == this.playButton) {
            CameraActivity.fadeView(this.activity, false, this.playButton);
            this.video.setBackgroundDrawable(null);
            this.video.start();
            this.video.postDelayed(this.runnable, 0);
        }
    }

    VideoPlayToggleListener(CameraActivity cameraActivity, VideoView videoView, View view, Runnable runnable) {
        this.activity = cameraActivity;
        this.video = videoView;
        this.playButton = view;
        this.runnable = runnable;
    }
}
