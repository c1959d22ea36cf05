/*
 * Directory node holding child entries, with a toString that reports the name, sequence and child
 * count. The four display fragments are built once, when the class is loaded.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

public class DirectoryEntry extends BaseEntry {

    /**
     * Fragments used by toString: slot 3 follows a count of exactly one, slot 0 any other count,
     * and slots 1 and 2 separate the fields.
     */
    private static final String strings[];
    /**
     * Shared by reference. getChildren returns this same array, so callers' changes to it are
     * visible here.
     */
    protected BaseEntry children[];

    static {
        String decoded[] = new String[4];
        String prev = "";
        // The state i steps -1, 0, 1, 2, so the four passes fill slots 0, 1, 2 and 3 in order. The
        // last pass breaks out of the loop.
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
                        key ^= '\027';
                        break;
                    case 1:
                        key ^= 'b';
                        break;
                    case 2:
                        key ^= '@';
                        break;
                    case 3:
                        key ^= 'B';
                        break;
                    default:
                        key ^= '\016';
                        break;
                }
                chars[j] = (char) key;
            }
            prev = new String(chars).intern();
            prev = GB.StartApp(prev);
            switch (i) {
                case 0:
                    decoded[index] = prev;
                    prev = "";
                    index = 2;
                    i = 1;
                    continue;
                case 1:
                    decoded[index] = prev;
                    index = 3;
                    prev = "";
                    i = 2;
                    continue;
                case 2:
                    decoded[index] = prev;
                    tempDecoded = decoded;
                    break;
                default:
                    decoded[index] = prev;
                    prev = "";
                    index = 1;
                    i = 0;
                    continue;
            }
            break;
        } while (true);

        strings = tempDecoded;
    }


    protected DirectoryEntry(long sequence, String name, BaseEntry[] children) {
        super(sequence, name);
        this.children = children;
    }

    public BaseEntry[] getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // children must be non-null here. A directory with 1 child picks strings[3], while 0 or 2
        // children pick strings[0].
        return name + (DirectoryEntry.strings[1]) + sequence
                + (DirectoryEntry.strings[2]) + children.length
                + (children.length == 1 ? DirectoryEntry.strings[3]
                : DirectoryEntry.strings[0]);
    }
}
