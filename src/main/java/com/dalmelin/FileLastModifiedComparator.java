/*
 * Raw comparator that orders files newest first by modification time. For example, times 200 and
 * 100 give -1, which puts the 200 file first; equal times give 0.
 */
package com.dalmelin;

import java.io.File;
import java.util.Comparator;

final class FileLastModifiedComparator implements Comparator {
   public int compareByModified(File f1, File f2) {
      long l1 = f1.lastModified();
      long l2 = f2.lastModified();
      return l1 > l2?-1:(l1 == l2?0:1);
   }

   @Override
   public int compare(Object x0, Object x1) {
      return this.compareByModified((File)x0, (File)x1);
   }
}
