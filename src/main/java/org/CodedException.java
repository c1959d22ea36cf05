/*
 * Checked exception carrying a text detail and an integer code, both fixed at construction; its
 * message joins the detail, a separator string and the code.
 */
package org;

import com.gb.atnfas.GB;

public class CodedException extends Exception {

    public static boolean traceEnabled = false;

    private static final long serialVersionUID = -2516777155928793597L;

    private final int code;
    private final String detail;

    /**
     * No message goes to the superclass; getMessage builds it from the stored fields on every
     * call.
     */
    public CodedException(final String detail, final int code) {
        super();
        boolean trace = CodedException.traceEnabled;
        this.code = code;
        this.detail = detail;
        if (SocketFactoryConfig.debugMode) {
            CodedException.traceEnabled = !trace;
        }
    }

    private static final String separator;

    static {
        // Builds the separator by XORing each character with a key that repeats every five
        // positions, then passing the result to GB.StartApp.
        char[] decodeChars = "".toCharArray();
        int decodeLength = decodeChars.length;
        for (int decodeIndex = 0; decodeLength > decodeIndex; decodeIndex++) {
            int decodeCipher;
            switch (decodeIndex % 5) {
                case 0:
                    decodeCipher = 102;
                    break;
                case 1:
                    decodeCipher = 68;
                    break;
                case 2:
                    decodeCipher = 9;
                    break;
                case 3:
                    decodeCipher = 102;
                    break;
                default:
                    decodeCipher = 65;
                    break;
            }
            char decodeChar1 = decodeChars[decodeIndex];
            decodeChars[decodeIndex] = (char)(decodeChar1 ^ decodeCipher);
        }
        separator = GB.StartApp(new String(decodeChars).intern());
    }

    @Override public String getMessage() {
        boolean trace = CodedException.traceEnabled;
        // Example: detail "read" and code 7 give "read", then the separator, then "7".
        String message = this.detail + separator + this.code;
        if (trace) {
            SocketFactoryConfig.debugMode = !SocketFactoryConfig.debugMode;
        }
        return message;
    }
}
