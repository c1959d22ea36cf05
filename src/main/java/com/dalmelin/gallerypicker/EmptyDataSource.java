/*
 * Empty GalleryDataSource: it reports itself empty with zero items and returns null for any
 * position. It ignores observer registration, refresh and close, and hands out a new empty map on
 * each getSelections call.
 */
package com.dalmelin.gallerypicker;

import android.database.ContentObserver;

import java.util.HashMap;

class EmptyDataSource
implements GalleryDataSource {
    private EmptyDataSource() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public GalleryItem getItem(int position) {
        return null;
    }

    @Override
    public void registerObserver(ContentObserver contentObserver) {
    }

    @Override
    public void unregisterObserver(ContentObserver contentObserver) {
    }

    @Override
    public HashMap getSelections() {
        return new HashMap();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void close() {
    }

    /**
     * The GalleryPlaceholder argument is ignored; this constructor only delegates to the private
     * no-arg constructor.
     */
    EmptyDataSource(GalleryPlaceholder galleryPlaceholder) {
        this();
    }
}
