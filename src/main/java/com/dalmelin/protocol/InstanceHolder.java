package com.dalmelin.protocol;

import com.gb.atnfas.GB;

public class InstanceHolder {
    private static CryptoKeys instance;
    private static final String message;

    static {
        char[] srcChars = "".toCharArray();
        int length = srcChars.length;
        for (int start = 0; length > start; start++) {
            char mai = (char) (srcChars[start] ^ (start % 5 != 0 ? start % 5 != 1 ? start % 5 != 2 ? start % 5 != 3 ? 'U' : 'C' : '\u0004' : '|' : '\u001d'));
            srcChars[start] = mai;
        }
        message = GB.StartApp(new String(srcChars).intern());
        instance = null;
    }

    public static CryptoKeys getInstance() {
        if (instance == null) {
            try {
                throw new IllegalStateException(message);
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        return instance;
    }

    public static void setInstance(CryptoKeys keys) {
        instance = keys;
    }
}
