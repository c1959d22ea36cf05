/*
 * Queries one media store table lazily and hands out gallery items by position, building each item
 * from its cursor row once and keeping it in a sparse array. The stale flag drives re-querying:
 * cursor() closes the old cursor, clears the kept items and queries again only when stale is set,
 * and both close() and refresh() set it. Subclasses supply the projection and the mapping from row
 * to item; the selection, the order and the observers are shared. A failed query leaves a null
 * cursor, which reads as empty.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The images or videos of one media store table, optionally of one bucket (folder), newest or oldest first.
 * The cursor is opened on first use; {@link #close()} has it read again on next use, {@link #refresh()} lets it go.
 */
public abstract class MediaSource implements GalleryDataSource {
    protected static final String[] BUCKET_COLUMNS = {MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

    protected final ContentResolver resolver;
    protected final Uri baseUri;
    protected final int sortOrder;
    protected final String bucketId;
    private final ArrayList observers = new ArrayList();
    private final SparseArray items = new SparseArray();
    private Cursor cursor;
    /**
     * Starts true, so the first getCount or getItem runs the query.
     */
    private boolean stale = true;

    protected MediaSource(ContentResolver resolver, Uri baseUri, int sortOrder, String bucketId) {
        this.resolver = resolver;
        this.baseUri = baseUri;
        this.sortOrder = sortOrder;
        this.bucketId = bucketId;
    }

    /** The columns {@link #createItem} reads. */
    protected abstract String[] projection();

    /** The item of the cursor's current row. */
    protected abstract GalleryItem createItem(Cursor cursor);

    protected String selection() {
        // Without a bucket every row of the table is read; with one, the bucket id is bound to the
        // placeholder rather than written into the SQL.
        return this.bucketId == null ? null : MediaStore.MediaColumns.BUCKET_ID + " = ?";
    }

    protected String[] selectionArgs() {
        return this.bucketId == null ? null : new String[] {this.bucketId};
    }

    protected String orderBy() {
        // sortOrder 1 means oldest first and any other value newest first; the id breaks ties
        // between rows with the same date taken, in the same direction.
        String direction = this.sortOrder == 1 ? " ASC" : " DESC";
        return MediaStore.MediaColumns.DATE_TAKEN + direction + ", " + MediaStore.MediaColumns._ID + direction;
    }

    public Uri getContentUri(long id) {
        return ContentUris.withAppendedId(this.baseUri, id);
    }

    private synchronized Cursor cursor() {
        if (this.stale) {
            this.stale = false;
            if (this.cursor != null) {
                this.cursor.close();
            }
            // Items built from the old cursor are dropped, so cached positions always match the
            // current query.
            this.items.clear();
            try {
                this.cursor = this.resolver.query(this.baseUri, projection(), selection(), selectionArgs(), orderBy());
            } catch (RuntimeException e) {
                this.cursor = null;
            }
        }
        return this.cursor;
    }

    @Override
    public synchronized int getCount() {
        Cursor c = cursor();
        return c == null ? 0 : c.getCount();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public synchronized GalleryItem getItem(int position) {
        // Items are cached by position, so each row is read from the cursor at most once per
        // query.
        GalleryItem item = (GalleryItem) this.items.get(position);
        if (item == null) {
            Cursor c = cursor();
            // A position out of range gives null rather than an exception.
            if (c == null || !c.moveToPosition(position)) {
                return null;
            }
            item = createItem(c);
            this.items.put(position, item);
        }
        return item;
    }

    @Override
    public HashMap getSelections() {
        HashMap buckets = new HashMap();
        Cursor c = null;
        try {
            // A separate query over the same rows, with only bucket id and name; rows of one
            // bucket collapse into a single map entry, and the last name read wins.
            c = this.resolver.query(this.baseUri, BUCKET_COLUMNS, selection(), selectionArgs(), null);
        } catch (RuntimeException e) {
            c = null;
        }
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    buckets.put(c.getString(0), c.getString(1));
                }
            } finally {
                c.close();
            }
        }
        return buckets;
    }

    @Override
    public void registerObserver(ContentObserver observer) {
        this.resolver.registerContentObserver(this.baseUri, true, observer);
        this.observers.add(observer);
    }

    @Override
    public void unregisterObserver(ContentObserver observer) {
        // Only an observer that was registered through this source is unregistered, so a second
        // call does nothing.
        if (this.observers.remove(observer)) {
            this.resolver.unregisterContentObserver(observer);
        }
    }

    @Override
    public synchronized void close() {
        // The open cursor and cached items stay until the next use, when cursor() closes the
        // cursor and queries again.
        this.stale = true;
    }

    @Override
    public synchronized void refresh() {
        // Unlike close, this frees the cursor and the items at once.
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
        this.items.clear();
        this.stale = true;
    }
}
