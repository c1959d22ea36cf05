/*
 * Runnable that delivers a finished thumbnail to a ThumbnailListener and tells it whether a
 * full-size bitmap was also produced. The worker reference and the full bitmap are kept, but only
 * the full bitmap's presence reaches the listener.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;

class ThumbnailCallbackTask implements Runnable {
    final ThumbnailWorker task;
    final ThumbnailListener listener;
    final Bitmap thumbnail;
    final Bitmap fullImage;

    ThumbnailCallbackTask(ThumbnailWorker thumbnailWorker, ThumbnailListener thumbnailListener, Bitmap bitmap, Bitmap fullBitmap) {
        this.task = thumbnailWorker;
        this.listener = thumbnailListener;
        this.thumbnail = bitmap;
        this.fullImage = fullBitmap;
    }

    @Override
    public void run() {
        this.listener.onBitmapLoaded(this.thumbnail, this.fullImage != null);
    }
}
