/*
 * Builds one archive record from a RandomAccessFile, reading a count byte, three 4-character
 * strings and a payload in a fixed order, and formats them for display. The constructor relies on
 * the file pointer sitting at the record header, since every read advances it. The sequence value
 * doubles as the record size that sets the expected payload length. Checked I/O errors leave the
 * constructor unchecked through sneakyThrow.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ArchiveEntry extends FileEntry {

    /**
     * Text placed between suffix and payload in toString.
     */
    private static final String strings;

    static {
        // Each character is XORed with one of five keys chosen by its index mod 5, and the result
        // of GB.StartApp on that text is stored.
        char chars[] = "".toCharArray();
        int length = chars.length;
        for (int j = 0; length > j; j++) {
            char key = chars[j];
            switch (j % 5) {
                case 0:
                    key ^= 'Q';
                    break;
                case 1:
                    key ^= 4;
                    break;
                case 2:
                    key ^= '\037';
                    break;
                case 3:
                    key ^= '+';
                    break;
                default:
                    key ^= 'a';
                    break;
            }
            chars[j] = (char) key;
        }
        strings = GB.StartApp(new String(chars).intern());
    }

    int entryCount;
    String prefix;
    String suffix;
    String extra;
    String payload;

    public ArchiveEntry(long sequence, String name, RandomAccessFile file) {
        super(sequence, name, file);
        try {
            // The reads must follow the header layout exactly. The two skipped reads, a 24-bit
            // value here and two 32-bit values below, only move the pointer past fields that are
            // not kept.
            entryCount = Mp4Parser.readUnsignedByte(file);
            Mp4Parser.readUInt24(file);
            prefix = Mp4Parser.readString(file, 4);
            suffix = Mp4Parser.readString(file, 4);
            extra = Mp4Parser.readString(file, 4);
            Mp4Parser.readUInt32(file);
            Mp4Parser.readUInt32(file);

            int i = Mp4Parser.readUnsignedByte(file);
            // a length byte that does not match the entry size belongs to the payload
            if ((long) i != sequence - 33) {
                // The payload length is sequence minus 33. For example, sequence 40 expects 7
                // bytes.
                long j = sequence - 33;
                // Rewinds one byte so the mismatched length byte is read back as the first payload
                // byte.
                file.seek(file.getFilePointer() - 1);
                // A negative length, or one running past the end of the file, is rejected before
                // any array is allocated.
                if (j < 0 || j > file.length() - file.getFilePointer()) {
                    throw new IOException("invalid entry size " + sequence);
                }
                i = (int) j;
            }
            byte payloadBytes[] = new byte[i];

            file.read(payloadBytes, 0, i);
            // Bytes become text in the platform default charset.
            payload = new String(payloadBytes);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String toString() {
        return (super.toString()) + '[' + prefix + '/' + suffix + (ArchiveEntry.strings) + payload + ']';
    }

    /**
     * Because of erasure, the cast lets a checked exception propagate without a throws clause.
     */
    static private <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
