/*
 * Loader callback that puts a loaded bitmap into a PhotoView, but only if the view still carries
 * the same Uri object as its tag.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalmelin.PhotoView;

class ThumbnailLoadCallback implements FolderInfo {
    final Uri uri;
    final PhotoView view;
    final ImagePreview preview;

    ThumbnailLoadCallback(final ImagePreview imagePreview, final PhotoView photoView, final Uri uri) {
        this.preview = imagePreview;
        this.view = photoView;
        this.uri = uri;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onLoaded(final Bitmap bitmap, final boolean b) {
        // Identity check: if the view has been rebound to another Uri by the time the bitmap
        // arrives, the late bitmap is dropped.
        if (this.view.getTag() == this.uri) {
            this.view.setBitmap(bitmap);
        }
    }
}
