/*
 * Supplies defaults for GalleryItem: id 0, no MIME type, and date taken and display name read
 * through getTimestamp and getTitle. A subclass overrides only what it knows about.
 */
package com.dalmelin.gallerypicker;

/**
 * A gallery item that is not a row of the media store (a file, a single address, an empty cell). Such items may
 * describe themselves by title, time, size and path; the gallery reads them through {@link GalleryItem}.
 */
public abstract class AbstractGalleryItem implements GalleryItem {
    public long getSize() {
        return 0L;
    }

    public String getTitle() {
        return null;
    }

    public long getTimestamp() {
        return 0L;
    }

    public String getPath() {
        return null;
    }

    /**
     * All such items share id 0, so the id cannot tell them apart.
     */
    @Override
    public long getId() {
        return 0L;
    }

    @Override
    public long getDateTaken() {
        return getTimestamp();
    }

    @Override
    public String getDisplayName() {
        return getTitle();
    }

    @Override
    public String getMimeType() {
        return null;
    }
}
