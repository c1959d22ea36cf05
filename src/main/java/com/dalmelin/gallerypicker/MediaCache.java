/*
 * Thumbnails come either from one LRU cache shared by all instances and keyed by the provider's
 * title, or from a ThumbnailWorker that each instance starts on its first miss. load, cancel and
 * shutdown guard the worker reference with the instance lock. shutdown takes the worker out under
 * the lock and stops it outside the lock, so a load after shutdown starts a fresh worker.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

/**
 * Loads the thumbnails of the gallery's cells on one worker thread and keeps the recent ones in memory, shared by
 * the picker's screens, keyed by each cell's title.
 */
class MediaCache {
    /**
     * The size is an eighth of the heap in KB, capped at 16 << 10 = 16384 KB; a 256 MB heap gives
     * 32768 KB, so the cap applies.
     */
    private static final LruCache cache = new BitmapLruCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8 / 1024, 16 << 10));  // in KB

    private final ContentResolver resolver;
    private final Handler handler;
    private ThumbnailWorker worker;

    MediaCache(ContentResolver resolver, Handler handler) {
        this.resolver = resolver;
        this.handler = handler;
    }

    static Bitmap getCached(String key) {
        return key == null ? null : (Bitmap) cache.get(key);
    }

    static void putCached(String key, Bitmap bitmap) {
        // The placeholder that ThumbnailWorker uses after a failed decode is never cached, so a
        // later load of that cell tries the decode again.
        if (key != null && bitmap != null && bitmap != MediaGalleryFragmentBase.placeholderBitmap) {
            cache.put(key, bitmap);
        }
    }

    Handler getHandler() {
        return this.handler;
    }

    /** Shows the cached thumbnail of the cell at once, else resets the cell and has the worker make it. */
    void load(ThumbnailProvider provider, FolderInfo callback) {
        Bitmap cached = getCached(provider.getTitle());
        if (cached != null) {
            callback.onLoaded(cached, true);
            return;
        }
        // On a miss the cell is reset before the request is queued; the worker reports back later
        // through onLoaded.
        callback.onReset();
        synchronized (this) {
            if (this.worker == null) {
                this.worker = new ThumbnailWorker(this);
                // ThumbnailCache is told that the new worker may decode; shutdown cancels the same
                // thread there.
                ThumbnailCache.getInstance().allow(this.worker);
                this.worker.start();
            }
            this.worker.add(new GalleryItemPair(provider, callback));
        }
    }

    /** Drops the waiting request of a cell that is being bound to another item. */
    void cancel(ThumbnailProvider provider) {
        if (provider == null) {
            return;
        }
        synchronized (this) {
            if (this.worker != null) {
                this.worker.remove(provider);
            }
        }
    }

    /** Stops the worker; waiting requests are dropped. */
    void shutdown() {
        ThumbnailWorker stopped;
        synchronized (this) {
            stopped = this.worker;
            this.worker = null;
        }
        if (stopped != null) {
            stopped.quit();
            ThumbnailCache.getInstance().cancelThumbnail(stopped, this.resolver);
        }
    }

    /** Frees the thumbnails kept in memory once the picker closes. */
    static void release() {
        cache.evictAll();
    }

    /** Frees the thumbnails kept in memory once a list of folders closes. */
    static void clearAll() {
        cache.evictAll();
    }
}
