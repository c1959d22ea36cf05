/*
 * Steps through a data source one item at a time, keeping the current item and its date taken. The
 * position field tags the iterator so DateOrderComparator can break ties.
 */
package com.dalmelin.gallerypicker;

class GalleryEntryIterator {
   GalleryItem item;
   long dateTaken;
   int position;
   private int index = -1;
   private final GalleryDataSource source;

   public GalleryEntryIterator(GalleryDataSource source, int position) {
      this.source = source;
      this.position = position;
   }

   public boolean moveToNext() {
      boolean hasNext;
      // The index starts at -1, so the first call loads item 0. An empty source returns false at
      // once and leaves item null.
      if(this.index >= this.source.getCount() - 1) {
         hasNext = false;
      } else {
         this.item = this.source.getItem(++this.index);
         this.dateTaken = this.item.getDateTaken();
         hasNext = true;
      }

      return hasNext;
   }
}
