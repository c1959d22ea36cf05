/*
 * Keeps a VideoView's stored video size in step with its MediaPlayer. On each size change it
 * stores the player's width and height. When both are non-zero, it fixes the surface holder to
 * that size and requests a new layout.
 */
package com.dalmelin;

import android.media.MediaPlayer;

class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView view;

    VideoSizeChangeListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        VideoView.setVideoWidth(this.view, mp.getVideoWidth());
        VideoView.setVideoHeight(this.view, mp.getVideoHeight());
        // A zero dimension means the size isn't known yet, so it is skipped and the surface is
        // never fixed to 0×0.
        if (VideoView.getVideoWidth(this.view) != 0 && VideoView.getVideoHeight(this.view) != 0) {
            this.view.getHolder().setFixedSize(VideoView.getVideoWidth(this.view), VideoView.getVideoHeight(this.view));
            this.view.requestLayout();
        }
    }
}
