/*
 * Runnable that, when run, hands its bucket to GalleryPickerFragment.addCell for the captured
 * fragment, so whoever posts it can defer the call.
 */
package com.dalmelin.gallerypicker;

class SelectBucketTask implements Runnable {
    final GalleryPickerFragment fragment;
    final GalleryBucket bucket;

    SelectBucketTask(GalleryPickerFragment galleryPickerFragment, GalleryBucket galleryBucket) {
        this.fragment = galleryPickerFragment;
        this.bucket = galleryBucket;
    }

    @Override
    public void run() {
        GalleryPickerFragment.addCell(this.fragment, this.bucket);
    }
}
