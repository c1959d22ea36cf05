/*
 * Handles a click in a dialog that holds a RegisterName activity. It logs a fixed message, starts
 * Main, finishes that activity, clears the static register task and removes dialog 0.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RestartMainClickListener implements View.OnClickListener {
    private static final String logTag;
    final ServiceLinesDialog activity;

    static {
        // The log text is built once at class load by XORing each character with a mask that
        // cycles through five values by index. The result is then interned and passed through
        // GB.StartApp.
        char[] chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int offset;
            switch (i % 5) {
                case 0:
                    offset = 15;
                    break;
                case 1:
                    offset = 70;
                    break;
                case 2:
                    offset = 97;
                    break;
                case 3:
                    offset = 73;
                    break;
                default:
                    offset = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ offset);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    RestartMainClickListener(ServiceLinesDialog d) {
        activity = d;
    }

    @Override
    public void onClick(View view) {
        Log.i(logTag);
        Intent intent = new Intent(activity.registerName, Main.class);
        activity.registerName.startActivity(intent);
        // finish does not destroy the activity at once, so the calls after it still run against a
        // live activity.
        activity.registerName.finish();
        RegisterName.setRegisterTask(null);
        activity.registerName.removeDialog(0);
    }
}
