/*
 * Loads the thumbnail for one grid cell at the fragment's thumb size. When the item gives no
 * bitmap, it falls back to the shared placeholder bitmap. A task whose view tag now points
 * elsewhere returns null instead.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;

class ThumbnailTask
        implements ThumbnailProvider
{
    final SectionedMediaAdapter adapter;
    final MediaGalleryFragmentBase$MediaItemView view;
    final GalleryItem source;

    ThumbnailTask(SectionedMediaAdapter adapter, MediaGalleryFragmentBase$MediaItemView view, GalleryItem source)
    {
        this.adapter = adapter;
        this.view = view;
        this.source = source;
    }

    @Override
    public Bitmap getThumbnail()
    {
        // The view was recycled for another item.
        if (this.view.getTag() != this)
            return null;
        // The size is read from the fragment at load time, not when the task was built.
        int thumbSize = MediaGalleryFragmentBase.getThumbSize(this.adapter.fragment);
        Bitmap bitmap = this.source.getThumbnail(thumbSize);
        if (bitmap != null)
            return bitmap;
        return MediaGalleryFragmentBase.placeholderBitmap;
    }

    @Override
    public String getTitle()
    {
        String title = this.source.getDisplayName();
        // A null display name becomes an empty string.
        return title == null ? "" : title;
    }
}
