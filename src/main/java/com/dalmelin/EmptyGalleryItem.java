/*
 * A placeholder gallery item with no content: its size is 0, its title is an empty string, its
 * thumbnail, uri and path are all null, and its timestamp is
 * DeleteTwoStepVerificationTask.emptyTimestamp. Callers must cope with those null returns. The
 * data source passed in is kept in a field.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalmelin.gallerypicker.AbstractGalleryItem;
import com.dalmelin.gallerypicker.GalleryDataSource;

class EmptyGalleryItem extends AbstractGalleryItem {
    private final GalleryDataSource dataSource;
    
    public EmptyGalleryItem(final GalleryDataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    @Override
    public long getSize() {
        return 0L;
    }
    
    @Override
    public Bitmap getThumbnail(final int n) {
        return null;
    }
    
    @Override
    public String getTitle() {
        return "";
    }
    
    @Override
    public long getTimestamp() {
        return DeleteTwoStepVerificationTask.emptyTimestamp;
    }
    
    @Override
    public Uri getUri() {
        return null;
    }
    
    @Override
    public String getPath() {
        return null;
    }
}
