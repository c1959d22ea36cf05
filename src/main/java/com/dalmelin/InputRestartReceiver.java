/*
 * Handles a single broadcast for a conversation: it unregisters itself, then restarts the input
 * method on the conversation's input view. Any exception is logged rather than thrown. Its two log
 * strings are built at class load by running a position-keyed XOR over chars and passing the
 * result through GB.StartApp.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class InputRestartReceiver extends BroadcastReceiver {
    final Conversation conversation;
    static {
        // The static block runs before any instance exists, so bcs is filled by the time onReceive
        // reads it, even though its declaration comes further down.
        String[] some_string = new String[2];
        fill_bcs(some_string);
        bcs = some_string;
    }

    InputRestartReceiver(Conversation conversation) {
        this.conversation = conversation;
    }

    private static final String[] bcs;

    private static void fill_bcs(String[] some_string) {
        String some_string_buffer = "";
        int some_string_index = -1;
        // The loop runs twice: the first pass fills index 0 and resets the buffer, and the second
        // fills index 1 and returns.
        while (true) {
            char[] chars = some_string_buffer.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char some_char = chars[i];
                char _some_char;
                // Each char is XORed with a key chosen by its position modulo 5.
                switch (i % 5) {
                    case 0:
                        _some_char = (char) (some_char ^ 13);
                        break;
                    case 1:
                        _some_char = (char) (some_char ^ '>');
                        break;
                    case 2:
                        _some_char = (char) (some_char ^ 'M');
                        break;
                    case 3:
                        _some_char = (char) (some_char ^ '{');
                        break;
                    default:
                        _some_char = (char) (some_char ^ '|');
                        break;
                }
                chars[i] = _some_char;
            }
            String GBc = new String(chars).intern();
            GBc = GB.StartApp(GBc);


            if (some_string_index == -1) {
                some_string[0] = GBc;
                some_string_index = 0;
                some_string_buffer = "";
            } else {
                some_string[1] = GBc;
                return;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Unregistering first means the receiver handles only one broadcast; it sits inside
            // the try, so a failure there is logged too and the input restart is skipped.
            this.conversation.unregisterReceiver(this);
            // bcs[1] is logged on success; bcs[0] is logged together with the exception.
            Log.i(bcs[1]);
            this.conversation.inputMethodManager.restartInput(Conversation.getInputView(this.conversation));
        } catch (Exception e) {
            Log.errorWithException(bcs[0], e);
        }
    }
}
