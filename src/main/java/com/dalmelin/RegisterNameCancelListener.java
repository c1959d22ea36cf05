/*
 * Cancel listener for a RegisterName dialog whose only action is writing one fixed info-level log
 * line. That line is built once, when the class loads.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RegisterNameCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Log text written on every cancel, set once by the static initializer.
     */
    private static final String strings;
    final RegisterName registerName;

    RegisterNameCancelListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // Only logs; any cancel behaviour beyond this comes from the dialog itself.
        Log.i(strings);
    }

    // Decodes the obfuscated string.
    static {
        // Each character is XORed with a key chosen by position modulo 5 (79, 62, 20, 108, 62, so
        // remainders 1 and 4 share a key), then the string is interned and passed to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }
}
