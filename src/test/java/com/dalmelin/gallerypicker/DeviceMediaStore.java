/*
 * Provides a media store ContentProvider for tests, which install() registers under
 * MediaStore.AUTHORITY. onCreate makes an in-memory SQLite database with an images table and a
 * video table of the same columns. addImage writes a real 40 by 30 PNG under external storage,
 * inserts its row and returns a content URI under the external images collection. query and
 * openFile choose the table from the URI's path segments, and writes through the resolver are
 * refused.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for the tests: Robolectric has none, so this one keeps the images and videos in an
 * SQLite table each and answers the media store's queries and file opens for them.
 */
class DeviceMediaStore extends ContentProvider {
    /**
     * Shared by both tables. _id is the row id that openFile matches against a URI's last segment,
     * and bucket_id with bucket_display_name identify the folder a file lies in.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER, mime_type TEXT,"
            + " orientation INTEGER, title TEXT, bucket_id TEXT, bucket_display_name TEXT";
    private SQLiteDatabase db;

    static DeviceMediaStore install() {
        return Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so each installed provider starts empty.
        this.db = SQLiteDatabase.create(null);
        this.db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
        this.db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
        return true;
    }

    private static String table(Uri uri) {
        // Video is checked first, so a path containing both segments goes to video; the result is
        // null when neither segment is there.
        return uri.getPathSegments().contains("video") ? "video" : uri.getPathSegments().contains("images") ? "images" : null;
    }

    /** Writes a small PNG into the folder of the external storage and adds it to the store; its address. */
    Uri addImage(String folder, String name, long dateTaken) throws IOException {
        // The folder is created if absent, so two images in one folder share a directory and
        // therefore one bucket_id.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("datetaken", dateTaken);
        values.put("mime_type", "image/png");
        values.put("orientation", 0);
        values.put("title", name);
        // The bucket id is MediaLoaders.hashString of the folder's absolute path, the same value
        // the tests compute to ask for a single folder.
        values.put("bucket_id", MediaLoaders.hashString(dir.getAbsolutePath()));
        values.put("bucket_display_name", folder);
        long id = this.db.insert("images", null, values);
        // The row id from insert becomes the last path segment; for example, id 1 gives the
        // external images URI ending in /1, which openFile looks up again.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // Paths naming neither table, and thumbnail lookups under either table, get a null cursor
        // rather than media rows.
        if (table == null || uri.getPathSegments().contains("thumbnails")) {
            return null;
        }
        // Projection, selection, arguments and sort order are handed straight to SQLite, with no
        // grouping, having or limit.
        return this.db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Finds the row by the URI's last segment as _id and opens the file at its _data path
        // read-only, whatever mode was asked for; an unknown id throws FileNotFoundException.
        Cursor c = this.db.query(table(uri), new String[] {"_data"}, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            // The cursor is closed on every path, including the throw.
            c.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only addImage adds rows; insert, delete and update through a resolver throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
