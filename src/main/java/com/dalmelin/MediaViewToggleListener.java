/*
 * Click handler that flips a MediaView's controls between shown and hidden by reading the current
 * state and writing its negation.
 */
package com.dalmelin;

import android.view.View;

class MediaViewToggleListener
implements View.OnClickListener {
    final MediaView mediaView;

    MediaViewToggleListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View view) {
        MediaView.setControlsShown(this.mediaView, !MediaView.areControlsShown(this.mediaView));
    }
}
