/*
 * Represents one media store image and keeps its orientation as the rotation. Small thumbnails
 * come from the store's micro thumbnails, turned upright. Larger ones, or small ones the store
 * cannot give, are decoded by the superclass from the image itself under a pixel limit.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/** An image of the media store; its thumbnail comes from the store's thumbnails, else from the file. */
class ImageItem extends BaseMediaItem {
    /**
     * The image's orientation in degrees, which BitmapUtils.rotate applies to each thumbnail.
     */
    private final int orientation;

    ImageItem(MediaSource source, ContentResolver resolver, long id, int orientation, Uri uri, String path,
              String mimeType, long dateTaken, String title) {
        super(source, resolver, id, 1, uri, path, mimeType, dateTaken, title);
        this.orientation = orientation;
    }

    @Override
    public int getRotation() {
        return this.orientation;
    }

    @Override
    public Bitmap getThumbnail(int size) {
        Bitmap bitmap = null;
        // Micro thumbnails are tried only for sizes below 144 pixels.
        if (size < 96 * 3 / 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                // A failing query from the store is treated the same as having no micro thumbnail,
                // and falls through to decoding.
                bitmap = ThumbnailCache.getInstance().getThumbnail(this.resolver, this.id,
                        MediaStore.Images.Thumbnails.MICRO_KIND, options, false);
            } catch (RuntimeException e) {
                bitmap = null;
            }
            if (bitmap != null) {
                return BitmapUtils.rotate(bitmap, getRotation());
            }
        }
        // The pixel limit is twice the area of the requested square; a size of 200 allows 80000
        // pixels.
        return getThumbnail(size, size * size * 2);
    }
}
