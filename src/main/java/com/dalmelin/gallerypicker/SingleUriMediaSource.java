/*
 * GalleryDataSource holding one item, a UriGalleryImage for the Uri given at construction.
 * getItem(0) returns that item and any other index returns null. getCount stays 1 and isEmpty
 * stays false even after refresh, which drops the Uri and the item, so later getItem(0) returns
 * null. close and the observer methods do nothing, and getSelections throws
 * UnsupportedOperationException.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import java.util.HashMap;

public class SingleUriMediaSource implements GalleryDataSource {
    private Uri uri;
    private GalleryItem source;

    public SingleUriMediaSource(ContentResolver resolver, Uri uri) {
        this.uri = uri;
        // Passes itself to the item along with the resolver and Uri.
        this.source = new UriGalleryImage(this, resolver, uri);
    }

    @Override
    public void close() {
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public GalleryItem getItem(int i) {
        GalleryItem galleryItems = null;
        // Any index other than 0, negative ones included, yields null instead of throwing.
        if (!(i == 0)) {
            return galleryItems;
        } else {
            try {
                galleryItems = this.source;
            } catch (
                    UnsupportedOperationException e2) {
                throw e2;
            }

            return galleryItems;
        }
    }

    @Override
    public HashMap getSelections() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void refresh() {
        this.uri = null;
        this.source = null;
    }

    @Override
    public void registerObserver(
            ContentObserver observer) {
    }

    @Override
    public void unregisterObserver(
            ContentObserver observer) {
    }
}
