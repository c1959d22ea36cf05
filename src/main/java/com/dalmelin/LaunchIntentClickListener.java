/*
 * Dialog button handler that starts an activity for a fixed intent action, using the context given
 * at construction. The action is built once in the static initializer, so every instance and every
 * click uses the same value, and the which argument is ignored.
 */
package com.dalmelin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

final class LaunchIntentClickListener implements DialogInterface.OnClickListener {
    private static final String text;
    final Context context;

    LaunchIntentClickListener(Context context) {
        super();
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        // new Intent(String) sets only the action, so the system resolves the target from it;
        // startActivity throws ActivityNotFoundException if nothing handles that action.
        context.startActivity(new Intent(text));
    }
    
    static {
        // XOR-decodes the intent action
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            // The key repeats every five characters by position.
            switch (pos % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        text = GB.StartApp(new String(chars).intern());
    }
}
