/*
 * Abstract base for gallery entries backed by a content source. It holds the row id, URI, display
 * name, path and capture time given at construction. It produces thumbnails by asking the
 * MediaSource for a content URI, decoding that URI at the requested size through BitmapUtils, and
 * rotating the result by getRotation(). Equality, hashing and toString all go through the uri
 * field, so two items with the same URI are interchangeable as set members or map keys.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

public abstract class BaseMediaItem implements GalleryItem {
    protected final int mediaType;
    protected MediaSource source;
    protected ContentResolver resolver;
    protected long id;
    protected Uri uri;
    protected String displayName;
    protected String dataPath;
    private final long dateTaken;
    private String groupKey;
    private int cachedPosition = -1;
    private int cachedOrientation = -1;

    protected BaseMediaItem(MediaSource source, ContentResolver resolver, long id, int mediaType, Uri uri, String displayName, String dataPath, long dateTaken, String groupKey) {
        this.source = source;
        this.resolver = resolver;
        this.id = id;
        this.mediaType = mediaType;
        this.uri = uri;
        this.displayName = displayName;
        this.dataPath = dataPath;
        this.dateTaken = dateTaken;
        this.groupKey = groupKey;
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Returns null when the source has no content URI for this id or when the decode fails.
     * Rotation is applied only to a successfully decoded bitmap, and subclasses change the angle
     * by overriding getRotation.
     */
    public Bitmap getThumbnail(int width, int height) {
        Bitmap srcBitmap;
        Uri imageUri = source.getContentUri(id);
        if (imageUri == null) {
            srcBitmap = null;
        } else {
            srcBitmap = BitmapUtils.decodeBitmap(width, height, imageUri, resolver);
            if (srcBitmap != null) {
                srcBitmap = BitmapUtils.rotate(srcBitmap, getRotation());
            }
        }
        return srcBitmap;
    }

    /**
     * Default angle of zero, so getThumbnail rotates by 0 unless a subclass overrides this.
     */
    public int getRotation() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public long getDateTaken() {
        return this.dateTaken;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public String getMimeType() {
        return this.dataPath;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        // Only BaseMediaItem instances can compare equal, and only by URI; id, display name and
        // date play no part.
        if (o != null && o instanceof BaseMediaItem) {
            eq = this.uri.equals(((BaseMediaItem) o).uri);
        }
        return eq;
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public String toString() {
        return this.uri.toString();
    }
}
