/*
 * Passes each buffering percentage (0 to 100) reported by the media player straight to the video
 * view.
 */
package com.dalmelin;

import android.media.MediaPlayer;

class VideoBufferingListener
        implements MediaPlayer.OnBufferingUpdateListener {

    final VideoView view;

    VideoBufferingListener(VideoView video) {
        this.view = video;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        VideoView.setBufferPercentage(view, percent);
    }
}
