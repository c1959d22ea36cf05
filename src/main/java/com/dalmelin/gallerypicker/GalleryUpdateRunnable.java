/*
 * Lets the fragment's addCell call for one captured folder bucket be queued and run later as a
 * Runnable.
 */
package com.dalmelin.gallerypicker;

class GalleryUpdateRunnable implements Runnable {
   final GalleryPickerFragment fragment;
   final GalleryBucket folder;

   GalleryUpdateRunnable(GalleryPickerFragment fragment, GalleryBucket folder) {
      this.fragment = fragment;
      this.folder = folder;
   }

   @Override
   public void run() {
      GalleryPickerFragment.addCell(this.fragment, this.folder);
   }
}
