/*
 * Shows contact avatars in ImageViews, using cached bitmaps at once and otherwise queueing work
 * for one background BitmapLoaderThread. display() tags each view with a cache key built from the
 * avatar size and corner radius. queueLoad() puts a holder at the head of the ImageViewPool's view
 * list under that list's lock, wakes waiters and starts the thread lazily. The static accessors
 * give the worker the queue, size and radius, and stop() interrupts the thread so a later load
 * starts a fresh one.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.gb.atnfas.GB;

public class AvatarImageLoader {
    /**
     * Null until the first queued load; stop() resets it so the next queueLoad() creates a new
     * thread.
     */
    private BitmapLoaderThread loaderThread;
    private ImageViewPool queue;
    private final int size;
    private final float radius;

    public AvatarImageLoader() {
        // Size is the small avatar dimension in pixels, and the radius dimension goes through
        // GB.square_photo_int before it becomes the corner radius.
        this(App.getApplication().getResources().getDimensionPixelSize(R.dimen.small_avatar_size), GB.square_photo_int(App.getApplication().getResources().getDimensionPixelSize(R.dimen.small_avatar_radius)));
    }

    public AvatarImageLoader(int size, float radius) {
        this.loaderThread = null;
        this.queue = new ImageViewPool(null);
        this.size = size;
        this.radius = radius;
    }

    static ImageViewPool getQueue(AvatarImageLoader ail) {
        return ail.queue;
    }

    static int getSize(AvatarImageLoader ail) {
        return ail.size;
    }

    static float getRadius(AvatarImageLoader ail) {
        return ail.radius;
    }

    private void queueLoad(ContactRecord contactRecord, ImageView imageView) {
        // Both blocks lock the pool's view list, the same object notifyAll() is called on, so list
        // changes and the wake-up share one monitor.
        synchronized (ImageViewPool.getViews(this.queue)) {
            this.queue.removeViewReferences(imageView);
        }
        ImageViewHolder holder = new ImageViewHolder(contactRecord, imageView);
        synchronized (ImageViewPool.getViews(this.queue)) {
            // Index 0 places the newest request at the head of the list.
            ImageViewPool.getViews(this.queue).add(0, holder);
            ImageViewPool.getViews(this.queue).notifyAll();
        }
        if (this.loaderThread == null) {
            this.loaderThread = new BitmapLoaderThread(this);
            // Priority 4 is one below Thread.NORM_PRIORITY (5), so bitmap loading yields to
            // normal-priority threads such as the UI.
            this.loaderThread.setPriority(4);
            this.loaderThread.start();
        }
    }

    public void stop() {
        if (this.loaderThread != null) {
            // Drops the reference after interrupting, so the next queueLoad() starts a new thread.
            this.loaderThread.interrupt();
            this.loaderThread = null;
        }
    }

    public void display(@NonNull ContactRecord contactRecord, ImageView imageView) {
        imageView.setContentDescription(contactRecord.getDisplayName(imageView.getContext()));
        // A null key means there is nothing to cache by, so the default avatar is shown and no
        // load is queued.
        String cacheKey = contactRecord.buildCacheKey(this.size, this.radius);
        if (cacheKey == null) {
            imageView.setImageBitmap(contactRecord.getDefaultAvatar());
        } else if (cacheKey.equals(imageView.getTag())) {
            Bitmap img = (Bitmap) App.bitmapCache.get(cacheKey);
            if (img != null) {
                imageView.setImageBitmap(img);
            } else if (contactRecord.photoEnabled) {
                queueLoad(contactRecord, imageView);
            }
        } else {
            // New binding: the tag is set first so a later call for the same key takes the branch
            // above. The default avatar stands in until a queued load finishes.
            imageView.setTag(cacheKey);
            Bitmap img = (Bitmap) App.bitmapCache.get(cacheKey);
            if (img != null) {
                imageView.setImageBitmap(img);
            } else {
                imageView.setImageBitmap(contactRecord.getDefaultAvatar());
                if (contactRecord.photoEnabled) {
                    queueLoad(contactRecord, imageView);
                }
            }
        }
    }
}
