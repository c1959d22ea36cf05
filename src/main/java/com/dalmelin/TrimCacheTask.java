/*
 * Empties the shared App.bitmapCache by trimming it to size 0.
 */
package com.dalmelin;

class TrimCacheTask implements Runnable {
    final DelayedContentObserver owner;

    TrimCacheTask(DelayedContentObserver delayedContentObserver) {
        this.owner = delayedContentObserver;
    }

    public void run() {
        App.bitmapCache.trimToSize(0);
    }
}
