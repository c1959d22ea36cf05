package com.lanvedor.util;

/** An MP4 atom as MediaFormatDetector finds it: its whole size, its type and the length of its header. */
final class Interval {
    final long startTime;
    final int index;
    final long endTime;

    Interval(long size, int type, long headerLength) {
        this.startTime = size;
        this.index = type;
        this.endTime = headerLength;
    }
}
