/*
 * Each click writes a fixed log message, then starts a ContactsHelpTask for the helper on the
 * async executor. The message is decoded once, when the class loads.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class ContactPickerHelpClickListener implements View.OnClickListener {
    private static final String strings;
    final ContactPickerHelp helper;

    ContactPickerHelpClickListener(ContactPickerHelp help) {
        this.helper = help;
    }

    @Override
    public void onClick(View view) {
        Log.i(strings);
        // The task takes no parameters, so an empty Void array is passed.
        AsyncExecutors.executeTask(new ContactsHelpTask(this.helper, null), new Void[0]);
    }

    // Decodes the log message.
    static {
        // Each character is XORed with a key that cycles through five values by position. The
        // interned result is passed through GB.StartApp.
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }
}
