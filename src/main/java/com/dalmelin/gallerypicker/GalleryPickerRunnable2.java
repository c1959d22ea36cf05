/*
 * Runnable that, when run, calls GalleryPickerFragment.checkNoMedia on the fragment captured at
 * construction, so the check can be handed to any API that accepts a Runnable.
 */
package com.dalmelin.gallerypicker;

class GalleryPickerRunnable2 implements Runnable {
    final GalleryPickerFragment fragment;

    GalleryPickerRunnable2(final GalleryPickerFragment galleryPickerFragment) {
        this.fragment = galleryPickerFragment;
    }

    @Override
    public void run() {
        GalleryPickerFragment.checkNoMedia(this.fragment);
    }
}
