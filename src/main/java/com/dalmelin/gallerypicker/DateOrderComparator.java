/*
 * Orders gallery entry iterators by their current date taken, newest first, and breaks ties by
 * ascending position.
 */
package com.dalmelin.gallerypicker;

import java.util.Comparator;

class DateOrderComparator implements Comparator {
   private DateOrderComparator() {
   }

   DateOrderComparator(Object host) {
      this();
   }

   // newest first, then by original position
   public int compareItems(GalleryEntryIterator first, GalleryEntryIterator second) {
      // Dates 500 and 300 give -1, so the newer entry sorts first. Equal dates with positions 2
      // and 5 give -3, so position 2 sorts first.
      return first.dateTaken != second.dateTaken ? (first.dateTaken < second.dateTaken ? 1 : -1) : first.position - second.position;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareItems((GalleryEntryIterator)first, (GalleryEntryIterator)second);
   }
}
