/*
 * LRU cache of bitmaps keyed by Token and sized in kilobytes. Entries pushed out for space move
 * into the owning ThumbnailLoader's soft-reference cache and leave its key set.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.dalmelin.protocol.Token;

import java.lang.ref.SoftReference;

class OwnedBitmapLruCache extends LruCache {

    final ThumbnailLoader owner;

    OwnedBitmapLruCache(ThumbnailLoader thumbnailloader, int maxSize) {
        super(maxSize);
        owner = thumbnailloader;
    }

    protected int bitmapSizeKb(Token key, Bitmap bitmap) {
        // Integer division means a bitmap under 1024 bytes counts as 0 KB, and maxSize must also
        // be given in KB.
        return BitmapUtils.getBitmapSize(bitmap) / 1024;
    }

    protected void onEntryEvicted(boolean evicted, Token key, Bitmap oldValue, Bitmap newValue) {
        // LruCache passes true only when removing an entry to make room. Explicit remove or
        // replace leaves the owner's maps untouched.
        if (evicted) {
            // Under a SoftReference the garbage collector may still reclaim the bitmap later.
            ThumbnailLoader.getSoftCache(owner).put(key, new SoftReference(oldValue));
            ThumbnailLoader.getKeys(owner).remove(key);
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryEvicted(evicted, (Token) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSizeKb((Token) key, (Bitmap) value);
    }
}
