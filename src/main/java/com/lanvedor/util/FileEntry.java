/*
 * Leaf entry for a file, whose toString shows the name and sequence between two fragments built
 * when the class loads. Subclasses such as ArchiveEntry read their own fields from the
 * RandomAccessFile.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.RandomAccessFile;

public class FileEntry extends BaseEntry {

    private static final String strings[];

    static {
        String decoded[] = new String[2];
        String prev = "";
        // The state i goes from -1 to 0, so the two passes fill slot 0 and then slot 1 before the
        // break.
        int i = -1;
        String[] tempDecoded = decoded;
        int index = 0;
        do {
            char chars[] = prev.toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j++) {
                // Each character is XORed with one of five keys chosen by its index mod 5, then
                // GB.StartApp is applied.
                char key = chars[j];
                switch (j % 5) {
                    case 0:
                        key ^= 'G';
                        break;
                    case 1:
                        key ^= 'd';
                        break;
                    case 2:
                        key ^= 'H';
                        break;
                    case 3:
                        key ^= '6';
                        break;
                    default:
                        key ^= 'c';
                        break;
                }
                chars[j] = (char) key;
            }
            prev = new String(chars).intern();
            prev = GB.StartApp(prev);
            switch (i) {
                case 0:
                    decoded[index] = prev;
                    tempDecoded = decoded;
                    break;
                default:
                    decoded[index] = prev;
                    index = 1;
                    prev = "";
                    i = 0;
                    continue;
            }
            break;
        } while (true);

        strings = tempDecoded;
    }

    /**
     * The file argument is not read here. Subclasses read from it after this call returns, with
     * the pointer unchanged.
     */
    public FileEntry(long sequence, String name, RandomAccessFile file) {
        super(sequence, name);
    }

    @Override
    public String toString() {
        // The order is name, strings[1], sequence, strings[0], so slot 1 comes first.
        return name + (FileEntry.strings[1]) + sequence + (FileEntry.strings[0]);
    }
}
