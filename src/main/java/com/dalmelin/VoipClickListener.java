/*
 * On a debounced click, acts only when App.logLevel is at least 3. It then logs the first decoded
 * string and passes the second to App.showNotificationForJid with 0. Below that level the click
 * does nothing. The two strings are decoded once, when the class loads.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.Log;

class VoipClickListener extends DebouncedClickListener {
    private static final String[] strings;
    final VoipActivity activity;

    VoipClickListener(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        // For example, logLevel 3 or 4 acts, while 2 ignores the click.
        if (App.logLevel >= 3) {
            Log.i(strings[0]);
            App.showNotificationForJid(this.activity, strings[1], 0);
        }
    }

    // Decodes the string table.
    static {
        String[] result = new String[2];
        String encoded = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        // Two passes. The first pass, with state -1, stores index 0, resets the encoded text and
        // moves to index 1. The second pass, with state 0, stores index 1 and breaks. Each
        // character is XORed with a five-step positional key, then passed through GB.StartApp.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    result[index] = decoded;
                    break;
                default:
                    result[index] = decoded;
                    index = 1;
                    result = target;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
        strings = target;
    }
}
