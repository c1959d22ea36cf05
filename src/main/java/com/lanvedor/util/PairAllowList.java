/*
 * Answers whether an ordered pair of strings is one of two allowed pairs. When the class loads, a
 * four-entry string table is built, and populate then combines its entries into two Pair values in
 * a HashSet. contains builds a Pair from its arguments and looks it up. Because the set is filled
 * during class initialization, it is complete before any contains call can run.
 */
package com.lanvedor.util;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.gb.atnfas.GB;

import java.util.HashSet;

public class PairAllowList {
    private static final String[] strings;
    /**
     * Raw HashSet of Pair values; lookups rely on Pair's equals and hashCode, which compare both
     * elements in order.
     */
    private static final HashSet allowedPairs;

    // Decodes the obfuscated string table, then fills the allowed pairs
    static {
        String[] target = new String[4];
        String str = "";
        int step = -1;
        String[] strs = target;
        int slot = 0;
        // Four passes, one per slot: step advances -1, 0, 1, 2 while slot advances 0 to 3. Only
        // the last pass publishes strings and fills allowedPairs. That order matters because
        // populate reads all four slots.
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int pos = 0; length > pos; pos++) {
                char c = charArray[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 17;
                        break;
                    default:
                        key = 49;
                        break;
                }
                charArray[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    str = "";
                    slot = 2;
                    target = strs;
                    step = 1;
                    continue;
                case 1:
                    target[slot] = decoded;
                    slot = 3;
                    target = strs;
                    str = "";
                    step = 2;
                    continue;
                case 2:
                    target[slot] = decoded;
                    strings = strs;
                    allowedPairs = new HashSet<>();
                    populate();
                    break;
                default:
                    target[slot] = decoded;
                    str = "";
                    slot = 1;
                    target = strs;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Pairs are ordered: slot 2 goes with slot 0, and slot 1 goes with slot 3.
     */
    private static void populate() {
        PairAllowList.allowedPairs.add(Pair.create(PairAllowList.strings[2], PairAllowList.strings[0]));
        PairAllowList.allowedPairs.add(Pair.create(PairAllowList.strings[1], PairAllowList.strings[3]));
    }

    /**
     * Example: contains(x, y) is true only if x equals entry 2 and y equals entry 0, or x equals
     * entry 1 and y equals entry 3. Swapping the arguments generally misses.
     */
    public static boolean contains(@NonNull String s, @NonNull String t) {
        return allowedPairs.contains(Pair.create(s, t));
    }
}
