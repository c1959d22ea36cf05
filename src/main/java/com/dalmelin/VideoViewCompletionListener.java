/*
 * Relays MediaPlayer completion to a VideoView: current and target state both become 5, then the
 * view's own completion listener, if set, is called with the view's player rather than the one
 * passed in.
 */
package com.dalmelin;

import android.media.MediaPlayer;

/*package*/ class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoView view;
    
    /*package*/ VideoViewCompletionListener(final VideoView view) {
        this.view = view;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        VideoView.setCurrentState(this.view, 5);
        VideoView.setTargetState(this.view, 5);
        if (VideoView.getOnCompletionListener(this.view) != null) {
            VideoView.getOnCompletionListener(this.view).onCompletion(VideoView.getMediaPlayer(this.view));
        }
    }
}
