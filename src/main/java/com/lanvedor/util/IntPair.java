/*
 * Mutable pair of public ints whose toString prints second before first, between two fragments
 * built when the class loads.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

public class IntPair {

    private static final String strings[];

    public int first;
    public int second;

    static {
        String decoded[] = new String[2];
        // The state i goes from -1 to 0, so the two passes fill slot 0 and then slot 1 before the
        // break.
        int i = -1;
        String prev = "";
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
                        key ^= 'H';
                        break;
                    case 1:
                        key ^= 'W';
                        break;
                    case 2:
                        key ^= 'j';
                        break;
                    case 3:
                        key ^= 'V';
                        break;
                    default:
                        key ^= '\003';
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
     * Both values start at 0.
     */
    public IntPair() {
        this(0, 0);
    }

    public IntPair(int x, int y) {
        first = x;
        second = y;
    }

    @Override
    public String toString() {
        // The order is reversed: IntPair(3, 7) prints strings[0], then 7, then strings[1], then 3.
        return (strings[0]) + second + (strings[1]) + first;
    }
}
