/*
 * Closes the MediaView activity with finish() when this runnable runs.
 */
package com.dalmelin;

class MediaViewFinishRunnable2 implements Runnable {
    final MediaView mediaView;

    MediaViewFinishRunnable2(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void run() {
        this.mediaView.finish();
    }
}
