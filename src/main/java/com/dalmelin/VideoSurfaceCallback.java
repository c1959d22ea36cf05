/*
 * Ties a VideoView's playback to its surface lifecycle. Creating the surface stores the holder and
 * opens the video. A size change records the new dimensions and may start playback. Destroying the
 * surface clears the holder and releases the player.
 */
package com.dalmelin;

import android.view.SurfaceHolder;

/**
 * Manager pentru suprafata pe care se afiseaza un video
 */
class VideoSurfaceCallback implements SurfaceHolder.Callback { 
final VideoView view;

     /**
      * Constructor VideoSurfaceCallback
      * @param videoView VideoView pt care se face referinta
      */
VideoSurfaceCallback(VideoView videoView) {
view = videoView;
}

@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
VideoView.setSurfaceWidth(view, width);
VideoView.setSurfaceHeight(view, height);
// Playback starts only when a player exists, the target state is 3, and the surface size equals
// the video size.
boolean isPlaying = VideoView.getTargetState(view) == 3;
boolean hasValidSize = (VideoView.getVideoWidth(view) == width && VideoView.getVideoHeight(view) == height);

if (VideoView.getMediaPlayer(view) != null && isPlaying && hasValidSize) {
    // A pending seek position is applied before starting; zero means there is none.
    if (VideoView.getSeekWhenPrepared(view) != 0)
        view.seekTo(VideoView.getSeekWhenPrepared(view));
    view.start();
}
}

@Override
public void surfaceCreated(SurfaceHolder holder) {
VideoView.setSurfaceHolder(view, holder);
VideoView.openVideo(view);
}

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
VideoView.setSurfaceHolder(view, null);
// The holder is cleared before release so nothing draws to the destroyed surface.
VideoView.release(view, true);
}

}
