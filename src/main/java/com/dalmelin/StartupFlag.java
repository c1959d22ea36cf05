/*
 * An immutable boolean value. StartupHandler reads it as EventBus's sticky StartupFlag event.
 * toString prefixes the decoded string to the flag's value.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public final class StartupFlag {
    private static final String prefix;
    public final boolean enabled;

    // Decodes the string constant.
    static {
        // Built with the same position-modulo-5 XOR scheme as the other constants, using its own
        // keys.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        prefix = GB.StartApp(new String(chars).intern());
    }

    public StartupFlag(boolean enabled) {
        this.enabled = enabled;
    }
    @Override
    public String toString() {
        // Appending "" leaves the string as it is; the boolean prints as "true" or "false".
        return prefix + enabled + "";
    }
}
