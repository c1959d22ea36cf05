/*
 * Queues two fragment updates as one Runnable. It sets the no-media flag, then the loading state,
 * both from the same forceRefresh value.
 */
package com.dalmelin.gallerypicker;

class GalleryRefreshRunnable implements Runnable {
   final GalleryPickerFragment fragment;
   final boolean forceRefresh;

   GalleryRefreshRunnable(GalleryPickerFragment fragment, boolean forceRefresh) {
      this.fragment = fragment;
      this.forceRefresh = forceRefresh;
   }

   @Override
   public void run() {
      GalleryPickerFragment.setNoMediaFlag(this.fragment, this.forceRefresh);
      GalleryPickerFragment.setLoading(this.fragment, this.forceRefresh);
   }
}
