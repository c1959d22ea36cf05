/*
 * Stands for an MP4 media header atom; it adds nothing to FileEntry, and only its type marks it
 * out from other atoms.
 */
package com.lanvedor.util;

import java.io.RandomAccessFile;

/** An MP4 media header ("mdhd"), told apart from the other atoms by its type. */
class MediaHeaderAtom extends FileEntry {

    MediaHeaderAtom(long length, String type, RandomAccessFile f) {
        super(length, type, f);
    }
}
