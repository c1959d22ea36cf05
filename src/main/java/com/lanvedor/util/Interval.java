/*
 * Holds the size, type code and header length of one MP4 atom, as MediaFormatDetector reads them
 * from a file.
 */
package com.lanvedor.util;

/** An MP4 atom as MediaFormatDetector finds it: its whole size, its type and the length of its header. */
final class Interval {
    final long size;
    final int type;
    final long headerLength;

    Interval(long size, int type, long headerLength) {
        this.size = size;
        this.type = type;
        this.headerLength = headerLength;
    }
}
