/*
 * Hides the trim info text of the owner's VideoPreviewActivity by setting it GONE, then starts a
 * 600 ms alpha animation from full to zero opacity on that same view.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class VideoPreviewFadeRunnable implements Runnable {

    final VideoRangeSeekListener owner;

    VideoPreviewFadeRunnable(VideoRangeSeekListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        VideoPreviewActivity.getTrimInfoText(owner.activity).setVisibility(View.GONE);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(600);
        VideoPreviewActivity.getTrimInfoText(owner.activity).startAnimation(fadeOut);
    }
}
