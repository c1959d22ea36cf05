/*
 * Delays one call to GalleryPickerFragment.addCell, using the fragment and GalleryBucket captured
 * at construction, until run is invoked.
 */
package com.dalmelin.gallerypicker;

class GalleryPickerRunnable implements Runnable {
    final GalleryPickerFragment fragment;
    final GalleryBucket item;

    GalleryPickerRunnable(GalleryPickerFragment fragment, GalleryBucket galleryBucket) {
        this.fragment = fragment;
        this.item = galleryBucket;
    }

    @Override
    public void run() {
        GalleryPickerFragment.addCell(this.fragment, this.item);
    }
}
