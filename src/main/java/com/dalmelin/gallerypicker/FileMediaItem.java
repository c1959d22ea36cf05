/*
 * Wraps a file path as a gallery item by delegating id, thumbnail, name, URI and MIME type to a
 * UriGalleryImage built from a file: URI. It keeps its own capture date, which the caller passes
 * in.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.gb.atnfas.GB;

import java.io.File;

public class FileMediaItem
extends AbstractGalleryItem
implements GalleryItem {
    private long dateTaken;
    private UriGalleryImage mediaItem;

    public FileMediaItem(GalleryDataSource cursor, ContentResolver contentResolver, String file, long dateTaken) {
        // The path goes through GB.ChangeFile before it becomes a File and then a file: URI; the
        // data source and resolver pass straight to the wrapped image.
        this.mediaItem = new UriGalleryImage(cursor, contentResolver, Uri.fromFile(new File(GB.ChangeFile(file))));
        this.dateTaken = dateTaken;
    }

    @Override
    public long getId() {
        return this.mediaItem.getId();
    }

    @Override
    public Bitmap getThumbnail(int desiredWidth) {
        return this.mediaItem.getThumbnail(desiredWidth);
    }

    @Override
    public String getDisplayName() {
        return this.mediaItem.getDisplayName();
    }

    @Override
    public long getDateTaken() {
        // Comes from the constructor argument, not from the wrapped image.
        return this.dateTaken;
    }

    @Override
    public Uri getUri() {
        return this.mediaItem.getUri();
    }

    @Override
    public String getMimeType() {
        return this.mediaItem.getMimeType();
    }
}
