/*
 * Logging callback that can serve both as a Runnable and as an IntHandler. run writes a fixed info
 * line. handle writes an error line with the received code appended. The text comes from a
 * two-entry table that the static initializer builds once when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

public class ErrorReporter implements IntHandler, Runnable{
    public String tag;
    ErrorReporter(String tag) { this.tag = tag; }
    
    @Override
    public void run() {
        Log.i(strings[0]);
    }
    
    @Override
    public void handle(int errorCode) {
        // The code is appended in decimal, so 401 ends the line with "401".
        Log.e(strings[1] + errorCode);
    }
    
    private static final String[] strings;
    static {
        String[] decoded;
        String string, obfuscated, decrypted;
        int offset;
        offset = -1;
        string = "";
        decoded = new String[2];
        obfuscated = string;
        loop:
        for(;;) {
            decrypted = decrypt( obfuscated );
            switch ( offset ) {
                default:
                    decoded[0] = decrypted;
                    offset = 0;
                    obfuscated = string;
                    continue loop;
                case 0: 
                    decoded[1] = decrypted;
                    strings = decoded;
                    break;
            }
            break;
        }
    }
    
    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static final String decrypt(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Five keys cycle by position, so the character at index 5 reuses the key of index 0.
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }
}
