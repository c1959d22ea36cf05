/*
 * Click handler on the insufficient-storage screen that starts an activity from an implicit
 * intent, whose action string is built once in the static initializer.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class InsufficientStorageClickListener implements View.OnClickListener {

    /**
     * Intent action; with no component set, Android picks the target from this action, and
     * startActivity throws ActivityNotFoundException if nothing matches.
     */
    private static final String action;

    final InsufficientStorageSpaceActivity activity;

    InsufficientStorageClickListener(InsufficientStorageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(action));
    }
    static {
        // Decode the XOR-obfuscated constant
        char[] chars = "".toCharArray();
        int len = chars.length;
        // Each character is XORed with a key byte chosen by its index modulo 5; the result is
        // interned and passed through GB.StartApp.
        for(int i=0; len>i; i++)
        {
            int key;
            char c = chars[i];
            switch(i%5)
            {
                case 0: key = 0x4b; break;
                case 1: key = 0x15; break;
                case 2: key = 0x41; break;
                case 3: key = 0x38; break;
                default: key = 0x68; break;
            }
            chars[i] = (char)(c^key);
        }
        action = GB.StartApp(new String(chars).intern());
    }
}
