/*
 * Restarts the app from the clock-wrong dialog. It starts an activity from an Intent whose action
 * is the class-level label, finishes the dialog's parent activity, then kills the current process.
 * The start request reaches the system before killProcess ends this process.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class RestartAppOnClick implements View.OnClickListener {
    private static final String label;
    final ClockWrongDialog owner;

    static {
        // The action string is built once: characters are XORed with a five-value repeating key,
        // interned and passed through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 39;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    RestartAppOnClick(ClockWrongDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.parent.startActivity(new Intent(label));
        this.owner.parent.finish();
        // Killing this process's own pid ends every component running in it, not just the parent
        // activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
