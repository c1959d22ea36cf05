/*
 * Finishes one thumbnail load on the view. If the ImageView's tag still equals the attachment's
 * holder, the bitmap is shown through the BitmapDisplayer and moved from the loader's soft cache
 * into its memory cache and key list. Otherwise the view now shows another item, so the bitmap is
 * recycled instead.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;

class BitmapDisplayTask implements Runnable {
    final ThumbnailLoader loader;
    private BitmapDisplayer callback;
    private Bitmap bitmap;
    private ImageView view;
    private MediaAttachment message;

    public BitmapDisplayTask(ThumbnailLoader thumbnailLoader, Bitmap bitmap, ImageView imageView, MediaAttachment mediaAttachment, BitmapDisplayer bitmapDisplayer) {
        this.loader = thumbnailLoader;
        this.bitmap = bitmap;
        this.view = imageView;
        this.message = mediaAttachment;
        this.callback = bitmapDisplayer;
    }

    @Override
    public void run() {
        if (this.view.getTag() == null || !this.view.getTag().equals(this.message.holder)) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
        } else {
            this.callback.display(this.view, this.bitmap, this.message);
            ThumbnailLoader.getSoftCache(this.loader).remove(this.message.holder);
            // A null bitmap is still handed to display and evicted from the soft cache, but it is
            // not cached.
            if (this.bitmap == null) {
                return;
            }
            ThumbnailLoader.getMemoryCache(this.loader).put(this.message.holder, this.bitmap);
            ThumbnailLoader.getKeys(this.loader).add(this.message.holder);
        }
    }
}
