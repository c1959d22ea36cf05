/*
 * An LRU cache of bitmaps keyed by strings that weighs each entry in kilobytes, so the
 * constructor's capacity is a budget in kilobytes.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache {
    final App app;

    BitmapSizeCache(App app, int n) {
        super(n);
        this.app = app;
    }

    protected int sizeOfBitmap(String string, Bitmap bitmap) {
        // Before API 12 getByteCount is unavailable, so the size is row bytes times height; e.g.
        // 400 rows of 1600 bytes give 625 KB.
        if (Build.VERSION.SDK_INT < 12) {
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
        return bitmap.getByteCount() / 1024;
    }

    @Override
    protected int sizeOf(Object object, Object object2) {
        return this.sizeOfBitmap((String) object, (Bitmap) object2);
    }
}
