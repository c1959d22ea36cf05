/*
 * Runnable that calls finish on the held media view when it runs.
 */
package com.dalmelin;

class MediaViewFinishRunnable
        implements Runnable {
    final MediaView view;

    MediaViewFinishRunnable(MediaView mv) {
        this.view = mv;
    }

    @Override
    public void run() {
        this.view.finish();
    }
}
