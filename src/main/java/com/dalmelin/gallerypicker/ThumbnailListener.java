/*
 * One callback; ThumbnailWorker supplies an implementation that forwards the bitmap to the cell's
 * onLoaded.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;

/** Receives on the main thread a thumbnail that {@link ThumbnailWorker} made. */
interface ThumbnailListener {
    void onBitmapLoaded(Bitmap bitmap, boolean immediate);
}
