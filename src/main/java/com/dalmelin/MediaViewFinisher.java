/*
 * Runnable that finishes the given MediaView activity when it is run.
 */
package com.dalmelin;

class MediaViewFinisher implements Runnable
{
    final MediaView mediaView;
    
    MediaViewFinisher(final MediaView mediaView) {
        this.mediaView = mediaView;
    }
    
    @Override
    public void run() {
        this.mediaView.finish();
    }
}
