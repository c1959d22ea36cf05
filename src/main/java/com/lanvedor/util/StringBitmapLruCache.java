/*
 * LRU cache of bitmaps keyed by String, with each entry's size counted in kilobytes so that
 * maxSize is a KB budget.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class StringBitmapLruCache extends LruCache {

    final BitmapLoader owner;

    StringBitmapLruCache(BitmapLoader bitmaploader, int maxSize) {
        super(maxSize);
        owner = bitmaploader;
    }

    protected int bitmapSizeKb(String key, Bitmap value) {
        int bitmapSize;
        // getByteCount exists from API 12. Older versions use rowBytes times height, giving the
        // same figure. A 100x100 ARGB_8888 bitmap is 40000 bytes, which counts as 39 KB.
        if (Build.VERSION.SDK_INT >= 12) {
            bitmapSize = value.getByteCount() / 1024;
        } else {
            bitmapSize = value.getRowBytes() * value.getHeight() / 1024;
        }
        return bitmapSize;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSizeKb((String) key, (Bitmap) value);
    }
}
