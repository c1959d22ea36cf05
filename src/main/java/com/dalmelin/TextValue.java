/*
 * Holds one string and, in toString, puts a class-wide prefix in front of it; the prefix is
 * computed once when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

/**
 * string value whose text form carries a fixed prefix
 *
 */
public final class TextValue {

    private static final String prefix;

    static {
        // Each character is XORed with a key picked by position modulo 5, so position 6 (6 % 5 =
        // 1) uses 5.
        char[] chars = "".toCharArray();
        for (int pos = 0, length = chars.length; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch (pos % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[pos] = (char) (ch ^ key);
        }
        prefix = (GB.StartApp(new String(chars).intern()));
    }

    public final String value;

    public TextValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null value is rendered as the text null after the prefix, and the trailing empty
        // literal adds nothing.
        return prefix + value + "";
    }
}
