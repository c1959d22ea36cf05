/*
 * MediaCache calls onReset when a cell starts waiting for its thumbnail and onLoaded when the
 * bitmap arrives.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;

/** Told by {@link MediaCache} what to show in a cell while its thumbnail loads and once it is there. */
interface FolderInfo {
    void onReset();

    /** @param immediate true when the bitmap came from the cache, so it is shown without fading in */
    void onLoaded(Bitmap bitmap, boolean immediate);
}
