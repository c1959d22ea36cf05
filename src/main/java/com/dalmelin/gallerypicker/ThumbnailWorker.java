/*
 * A single consumer thread over a LinkedList queue guarded by the object's monitor. add pushes a
 * request to the front and wakes the thread, and next blocks until there is work or quit is
 * called. run decodes each request and posts the result to the owner's handler. Because requests
 * go to the front, the cell asked for most recently is decoded first.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedList;

/** The thread of a {@link MediaCache}: makes the thumbnails asked for, the last asked first, and posts them. */
class ThumbnailWorker extends Thread {
    private final MediaCache owner;
    private final LinkedList queue = new LinkedList();
    /**
     * Set only by quit; once it is true, next returns null and run ends.
     */
    private boolean done;

    ThumbnailWorker(MediaCache owner) {
        super("thumbnail-worker");
        this.owner = owner;
    }

    synchronized void add(GalleryItemPair request) {
        this.queue.addFirst(request);
        notifyAll();
    }

    synchronized void remove(ThumbnailProvider provider) {
        for (Iterator it = this.queue.iterator(); it.hasNext(); ) {
            if (((GalleryItemPair) it.next()).provider == provider) {
                it.remove();
            }
        }
    }

    synchronized void quit() {
        this.done = true;
        this.queue.clear();
        notifyAll();
    }

    private synchronized GalleryItemPair next() throws InterruptedException {
        while (!this.done && this.queue.isEmpty()) {
            wait();
        }
        // done is checked before the queue, so a quit during the wait wins over any request added
        // meanwhile.
        return this.done ? null : (GalleryItemPair) this.queue.removeFirst();
    }

    @Override
    public void run() {
        try {
            GalleryItemPair request;
            while ((request = next()) != null) {
                Bitmap bitmap;
                try {
                    bitmap = request.provider.getThumbnail();
                } catch (RuntimeException e) {
                    // A decode that throws yields the placeholder; putCached refuses it, so the
                    // cell shows the placeholder but a later load tries again.
                    bitmap = MediaGalleryFragmentBase.placeholderBitmap;
                }
                if (bitmap == null) {
                    continue; // the cell was bound to another item meanwhile
                }
                // Cached on the worker thread before the post, so a load that arrives before the
                // callback runs already finds the bitmap.
                MediaCache.putCached(request.provider.getTitle(), bitmap);
                final FolderInfo callback = request.folderInfo;
                this.owner.getHandler().post(new ThumbnailCallbackTask(this, new ThumbnailListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap loaded, boolean immediate) {
                        callback.onLoaded(loaded, immediate);
                    }
                }, bitmap, null));
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
