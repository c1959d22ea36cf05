/*
 * Runs GalleryPickerFragment.runLoaders for the given fragment on a thread of its own, under the
 * name given.
 */
package com.dalmelin.gallerypicker;

/** Lists the folders of the gallery picker away from the main thread. */
class LoaderThread extends Thread {
    final GalleryPickerFragment fragment;

    LoaderThread(GalleryPickerFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GalleryPickerFragment.runLoaders(this.fragment);
    }
}
