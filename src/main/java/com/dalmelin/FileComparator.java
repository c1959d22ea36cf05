package com.dalmelin;

import java.io.File;
import java.util.Comparator;

/** Orders files newest first, so that a size budget keeps the newest. */
class FileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        long x = a.lastModified();
        long y = b.lastModified();
        return x == y ? 0 : (x > y ? -1 : 1);
    }
}
