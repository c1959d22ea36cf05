package com.lanvedor.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** ThumbnailLoader's memory cache of thumbnails, sized in kilobytes of bitmap memory. */
final class BitmapLruCache extends LruCache {
    final ThumbnailLoader owner;

    BitmapLruCache(ThumbnailLoader owner, int maxKilobytes) {
        super(maxKilobytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return ((Bitmap) value).getByteCount() / 1024;
    }
}
