/*
 * Compares DriveFileEntry items by modified time so that sorting puts the newest first.
 */
package com.dalmelin.gdrive;

import java.util.Comparator;

final class NewestFirstComparator implements Comparator {
    public int compareByTimeDesc(DriveFileEntry a, DriveFileEntry b) {
        // Subtracting a's time from b's reverses the order. For example, a=100 and b=200 gives
        // signum(100)=1, so a sorts after b.
        return Long.signum(b.getModifiedTime() - a.getModifiedTime());
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTimeDesc((DriveFileEntry) first, (DriveFileEntry) second);
    }
}
