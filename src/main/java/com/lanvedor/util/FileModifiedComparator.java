/*
 * Orders File objects by last-modified time, oldest first.
 */
package com.lanvedor.util;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {

    private FileModifiedComparator() {
    }

    /**
     * The tag argument is ignored and only makes the private constructor reachable from the
     * package.
     */
    FileModifiedComparator(FileSortTag tag) {
        this();
    }

    /**
     * Explicit comparisons avoid casting a long difference to int, which could overflow and flip
     * the sign.
     */
    private int compareByModified(File f1, File f2) {
        if (f1.lastModified() == f2.lastModified())
            return 0;
        if (f1.lastModified() < f2.lastModified())
            return -1;
        else
            return 1;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // Elements must be File instances, or the cast throws ClassCastException.
        return compareByModified((File) obj, (File) obj1);

    }

}
