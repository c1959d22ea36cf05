/*
 * Runnable that stores the source listener's message in App.messageStore, passing false and -1.
 */
package com.dalmelin;

class SyncRunnable implements Runnable {

    final MediaProgressListener2 source;

    SyncRunnable(MediaProgressListener2 mediaprogresslistener2) {
        source = mediaprogresslistener2;
    }

    public void run() {
        App.messageStore.store(source.message, false, -1);
    }
}
