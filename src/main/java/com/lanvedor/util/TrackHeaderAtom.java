/*
 * After the superclass constructor, reads the version, skips every field before the matrix and
 * then reads the matrix.
 */
package com.lanvedor.util;

import java.io.RandomAccessFile;

/** An MP4 track header ("tkhd"): of its fields the parser keeps the track's display matrix. */
class TrackHeaderAtom extends FileEntry {
    final AffineMatrix matrix;

    TrackHeaderAtom(long length, String type, RandomAccessFile f) {
        super(length, type, f);
        int version = Mp4Parser.readUnsignedByte(f);
        // The 24 flag bits are read and dropped; nothing here depends on them.
        Mp4Parser.readUInt24(f);
        // creation and modification times, track id, a reserved word and the duration; 64-bit times in version 1
        int skip = version == 1 ? 8 + 8 + 4 + 4 + 8 : 4 + 4 + 4 + 4 + 4;
        // then two reserved words, layer, alternate group, volume and a reserved short
        skip += 8 + 2 + 2 + 2 + 2;
        // Skips four bytes at a time: version 0 gives 20 + 16 = 36 bytes and version 1 gives 32 +
        // 16 = 48, both multiples of four.
        for (int i = 0; i < skip; i += 4) Mp4Parser.readUInt32(f);
        matrix = AffineMatrix.readFrom(f);
    }
}
