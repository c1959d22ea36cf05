/*
 * Click listener that flips a MediaView's toggled flag and puts the given MediaPlayClickListener
 * on the clicked view in its own place. Later clicks on that view go to that listener.
 */
package com.dalmelin;

import android.view.View;

class MediaViewToggle implements View.OnClickListener {
    final MediaPlayClickListener listener;
    final MediaView mediaView;

    MediaViewToggle(MediaView mediaView, MediaPlayClickListener listener) {
        this.mediaView = mediaView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        v.setOnClickListener(this.listener);
        MediaView.setToggled(this.mediaView, !MediaView.isToggled(this.mediaView));
    }
}
