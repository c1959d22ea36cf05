/*
 * Runnable that sets a captured frame bitmap as the video view's background, but only while the
 * video is not playing. It reaches the view through the owning thread's activity, and because it
 * touches views it must run on the UI thread.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class VideoPreviewBackgroundSetter implements Runnable {

    final Bitmap bitmap;
    final VideoFrameThread owner;
    
    VideoPreviewBackgroundSetter(VideoFrameThread owner, Bitmap bitmap) {
        super();
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!VideoPreviewActivity.getVideoView(owner.activity).isPlaying()) {
            VideoPreviewActivity.getVideoView(owner.activity).setBackgroundDrawable(new BitmapDrawable(owner.activity.getResources(), bitmap));
        }
    }
}
