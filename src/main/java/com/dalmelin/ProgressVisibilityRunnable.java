/*
 * Runnable that logs a fixed message and then shows the conversations screen's progress bar in
 * determinate mode, reaching the fragment through the MediaRestoreListener passed in. Because it
 * touches views, it must run on the UI thread. The message is built once in the static
 * initializer.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ProgressVisibilityRunnable implements Runnable {
    final MediaRestoreListener fragment1;
    private final static String text;
    
    ProgressVisibilityRunnable(MediaRestoreListener fragmentHolder) {
        super();
        this.fragment1 = fragmentHolder;
    }

    @Override
    public void run() {
        Log.i(text);
        // Setting indeterminate to false switches the bar to determinate mode, where it draws its
        // current progress value.
        ConversationsFragment.getProgressBar(this.fragment1.fragment).setVisibility(View.VISIBLE);
        ConversationsFragment.getProgressBar(this.fragment1.fragment).setIndeterminate(false);
    }
    
    static {
        // XOR-decodes the log message
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            // The key repeats every five characters by position.
            switch (pos % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        text = GB.StartApp(new String(chars).intern());
    }
    
}
