/*
 * Supplies a bucket's cover thumbnail for an ImageView, sized by the fragment's thumbnail size and
 * titled with the bucket's key.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailLoader implements ThumbnailProvider {
    final FolderAdapter gallery;
    final ImageView imageView;
    final GalleryItem item;
    final GalleryBucket bucket;

    ThumbnailLoader(FolderAdapter gallery, ImageView imageView, GalleryItem item, GalleryBucket bucket) {
        this.gallery = gallery;
        this.imageView = imageView;
        this.item = item;
        this.bucket = bucket;
    }

    @Override
    public Bitmap getThumbnail() {
        Bitmap thumbnail = null;
        // The ImageView's tag must still point at this loader. If the view was rebound in the
        // meantime, null is returned and nothing is decoded; a failed decode falls back to the
        // shared placeholder bitmap.
        if (this.imageView.getTag() == this) {
            thumbnail = this.item.getThumbnail(GalleryPickerFragment.getThumbSize(this.gallery.fragment));
            if (thumbnail == null) {
                thumbnail = MediaGalleryFragmentBase.placeholderBitmap;
            }
        }
        return thumbnail;
    }

    @Override
    public String getTitle() {
        return this.bucket.getKey();
    }
}
