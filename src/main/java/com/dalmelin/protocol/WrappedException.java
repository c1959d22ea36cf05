/*
 * A RuntimeException that keeps its own cause and message fields instead of passing them to the
 * superclass, and builds its message text from both of them plus two labels. Those labels come
 * from a two-entry table that is filled at class load.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

public class WrappedException extends RuntimeException {
    private static final long serialVersionUID = 1;
    String message;
    Throwable cause;
    private static final String[] strings;

    public WrappedException(Throwable cause, String message) {
        this.message = message;
        this.cause = cause;
    }

    /**
     * Returns the stored cause. Since the superclass was built with no cause, the standard
     * getCause() returns null, and this method is the only way to reach it.
     */
    public Throwable getCauseError() {
        return this.cause;
    }

    @Override
    public String getMessage() {
        // Gives strings[1], then the cause's string form ("null" when there is none), then
        // strings[0], then the stored message.
        return strings[1] + this.cause + strings[0] + this.message;
    }

    static {
        String[] target = new String[2];
        String currentString = "";
        int index = -1;
        String[] base = target;
        int slot = 0;
        while (true) {
            char[] srcChars = currentString.toCharArray();
            int length = srcChars.length;
            for (int start = 0; length > start; start++) {
                char mai = (char) (srcChars[start] ^ (start % 5 != 0 ? start % 5 != 1 ? start % 5 != 2 ? start % 5 != 3 ? '7' : '%' : 'R' : '\'' : '\u001f'));
                srcChars[start] = mai;
            }
            String endecoded = GB.StartApp(new String(srcChars).intern());
            // Starting at index -1, default fills slot 0; the single case then fills slot 1 and
            // publishes the table.
            switch (index) {
                case 0:
                    target[slot] = endecoded;
                    strings = base;
                    break;
                default:
                    target[slot] = endecoded;
                    slot = 1;
                    target = base;
                    currentString = "";
                    index = 0;
                    continue;
            }
            break;
        }
    }
}
