/*
 * Base logger that keeps a message and an enabled flag and writes integer codes to the log, errors
 * through Log.e and info through Log.i, each after one of two constant prefixes. CallbackLogger
 * and ServiceLogger override both methods, call these first, and then act on the code. The
 * prefixes are built by the static initializer in two passes.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class LogMessageHelper {

    /**
     * Slot 0 is the error prefix and slot 1 the info prefix.
     */
    private static final String[] strings;
    public String message;
    public boolean enabled;

    LogMessageHelper(String message, boolean b) {
        this.message = message;
        enabled = b;
    }

    public void logError(int code) {
        // Concatenation writes the code in decimal right after the prefix; for example, code 5
        // adds the character 5.
        Log.e(strings[0] + code);
    }

    public void logInfo(int code) {
        Log.i(strings[1] + code);
    }
    static {
        // Decode the XOR-obfuscated constants
        String[] result = new String[2];
        String s = "";
        // Because i starts at -1, the first pass takes the default branch and fills slot 0; the
        // second pass, with i of 0, fills slot 1 and publishes the array.
        int i=-1;
        String[] strings2 = result;
        int j=0;
        do
        {
            int key;
            char c;
            int len;
            char[] chars = s.toCharArray();
            len = chars.length;
            for(int k=0; len>k; k++)
            {
                c=chars[k];
                // Each character is XORed with one of five key bytes chosen by its index modulo 5.
                switch(k%5)
                {
                    case 0: key = 0x43; break;
                    case 1: key = 0x3e; break;
                    case 2: key = 0x48; break;
                    case 3: key = 0x3d; break;
                    default: key = 0x6d; break;
                }
                chars[k]=(char)(c^key);
            }
            String string = GB.StartApp(new String(chars).intern());
            switch(i)
            {
                case 0: strings2[j]=string;
                strings = strings2;
                break;
                default: strings2[j]=string;
                s="";
                j=1;
                strings2 = result;
                i=0;
                continue;
            }
            break;
        } while(true);
    }
}
