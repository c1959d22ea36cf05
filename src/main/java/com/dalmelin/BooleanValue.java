/*
 * Holds one immutable boolean and renders it as text. A static initializer builds PREFIX once,
 * when the class loads, and toString puts that prefix in front of the value.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public final class BooleanValue {
    public final boolean value;
    private static final String PREFIX;

    // XOR-decodes the label prefix and passes it through GB.StartApp
    static {
        char[] chararray = "".toCharArray();
        int charsize = chararray.length;
        for (int i = 0; charsize > i; ++i) {
            char ch = chararray[i];
            int keyxor;
            // The key is picked by character position modulo 5, so the pattern of five keys
            // repeats along the string. For example, index 5 gives 5 % 5 == 0 and reuses the first
            // key.
            switch (i % 5) {
                case 0:
                    keyxor = 92;
                    break;
                case 1:
                    keyxor = 46;
                    break;
                case 2:
                    keyxor = 79;
                    break;
                case 3:
                    keyxor = 23;
                    break;
                default:
                    keyxor = 5;
                    break;
            }
            chararray[i] = (char) (ch ^ keyxor);
        }
        // PREFIX is assigned only after every character has been transformed, so all instances
        // share this one string.
        PREFIX = GB.StartApp(new String(chararray).intern());
    }

    public BooleanValue(boolean b) {
        value = b;
    }

    @Override
    public String toString() {
        // Concatenating a boolean yields "true" or "false", so a value of true renders as PREFIX
        // followed by true.
        return PREFIX + value + "";
    }
}
