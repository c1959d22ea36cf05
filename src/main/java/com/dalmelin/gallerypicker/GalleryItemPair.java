/*
 * Holds a thumbnail provider and its folder info together as one value.
 */
package com.dalmelin.gallerypicker;

class GalleryItemPair {
   ThumbnailProvider provider;
   FolderInfo folderInfo;

   GalleryItemPair(ThumbnailProvider provider, FolderInfo folderInfo) {
      this.provider = provider;
      this.folderInfo = folderInfo;
   }
}
