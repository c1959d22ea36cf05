/*
 * Reads image rows of a media store table into gallery items: MediaSource runs the query with the
 * columns projection() returns, and createItem turns the current row into an ImageItem.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The images of a media store table. */
class ImageSource extends MediaSource {
    /**
     * createItem reads by index, so this order matters: 0 id, 1 data, 2 date taken, 3 MIME type, 4
     * orientation, 5 title.
     */
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.TITLE};

    ImageSource(ContentResolver resolver, Uri baseUri, int sortOrder, String bucketId) {
        super(resolver, baseUri, sortOrder, bucketId);
    }

    @Override
    protected String[] projection() {
        return COLUMNS;
    }

    @Override
    protected GalleryItem createItem(Cursor cursor) {
        long id = cursor.getLong(0);
        return new ImageItem(this, this.resolver, id, cursor.getInt(4), getContentUri(id), cursor.getString(1),
                cursor.getString(3), cursor.getLong(2), cursor.getString(5));
    }
}
