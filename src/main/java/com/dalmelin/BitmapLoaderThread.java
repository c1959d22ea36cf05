/*
 * Background worker that takes image view holders off a shared queue, loads each avatar bitmap at
 * the loader's size and radius, and hands the bitmap to the UI thread in a BitmapFadeRunnable2.
 * The queue is reached through AvatarImageLoader.getQueue and ImageViewPool.getViews, and the
 * thread also waits on that queue's monitor, so code that adds items must notify on that same
 * object. The loop stops when the thread is interrupted, either while it waits or between items.
 */
package com.dalmelin;

import android.app.Activity;
import android.graphics.Bitmap;

import com.gb.atnfas.GB;

final class BitmapLoaderThread
        extends Thread {
    /**
     * Thread name, set once in the static block and passed to the Thread constructor.
     */
    private static final String lookupString;
    final AvatarImageLoader processor;

    // decode the thread name
    static {
        // Each character is XORed with one of five keys, chosen by its position modulo 5; the
        // result is interned and passed to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            chars[i] = (char) ((
                    i % 5 != 0 ?
                            i % 5 != 1 ?
                                    i % 5 != 2 ?
                                            i % 5 != 3 ? 85 : 49
                                            : 120
                                    : 95
                            : 51) ^ c);
        }
        lookupString = GB.StartApp(new String(chars).intern());
    }

    BitmapLoaderThread(AvatarImageLoader avatarImageLoader) {
        super(lookupString);
        processor = avatarImageLoader;
    }

    @Override
    public void run() {
        try {
            do {
                // The thread waits only while the queue is empty, so it does not spin. wait
                // releases the monitor, which lets other threads add items.
                synchronized (ImageViewPool.getViews(AvatarImageLoader.getQueue(processor))) {
                    if (ImageViewPool.getViews(AvatarImageLoader.getQueue(processor)).size() == 0) {
                        ImageViewPool.getViews(AvatarImageLoader.getQueue(processor)).wait();
                    }
                }
                // The size is checked again because wait can return with nothing queued, for
                // example after a notify with no item or a spurious wakeup.
                if (ImageViewPool.getViews(AvatarImageLoader.getQueue(processor)).size() != 0) {
                    ImageViewHolder imageViewHolder;
                    synchronized (ImageViewPool.getViews(AvatarImageLoader.getQueue(processor))) {
                        imageViewHolder = (ImageViewHolder) ImageViewPool.getViews(AvatarImageLoader.getQueue(processor)).pop();
                    }
                    // The bitmap loads outside the lock, so other threads can add to the queue
                    // during the slow load.
                    Bitmap bitmap = imageViewHolder.source.getAvatar(AvatarImageLoader.getSize(processor), AvatarImageLoader.getRadius(processor), true);
                    // The view may have been reused for another avatar while this one loaded. The
                    // bitmap is posted only if the view's tag still equals this source's cache key
                    // for the same size and radius; otherwise it is dropped.
                    if (imageViewHolder.imageView.getTag().equals(imageViewHolder.source.buildCacheKey(AvatarImageLoader.getSize(processor), AvatarImageLoader.getRadius(processor)))) {
                        BitmapFadeRunnable2 fadeRunnable = new BitmapFadeRunnable2(processor, bitmap, imageViewHolder.imageView, imageViewHolder.source);
                        ((Activity) imageViewHolder.imageView.getContext()).runOnUiThread(fadeRunnable);
                    }
                }
            } while (!Thread.interrupted());
            return;
        } catch (InterruptedException interruptedException) {
            return;
        }
    }
}
