/*
 * When the video player finishes preparing, hides the loading indicator; GONE also frees its
 * layout space.
 */
package com.dalmelin;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoPreviewActivity activity;
    
    VideoPreparedListener(final VideoPreviewActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.activity.findViewById(R.id.loading).setVisibility(View.GONE);
    }
}
