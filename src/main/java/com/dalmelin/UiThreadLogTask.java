/*
 * Writes an info log line computed once in the static block, then asks the owner's activity to run
 * a ShowDialogRunnable2 on its UI thread. The log call happens on whichever thread runs this task;
 * only the dialog work moves to the UI thread.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class UiThreadLogTask implements Runnable {
    final MessageStoreRestorer owner;
    private static final String logMessage;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            int key;

            switch (i % 5) {
                case 0: key = 64;  break;
                case 1: key = 29;  break;
                case 2: key = 107; break;
                case 3: key = 23;  break;
                default: key = 16; break;
            }

            chars[i] = (char) (ch ^ key);
        }

        logMessage = GB.StartApp(new String(chars).intern());
    }

    UiThreadLogTask(MessageStoreRestorer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.i(logMessage);
        MessageStoreRestorer.getActivity(owner).runOnUiThread(new ShowDialogRunnable2(this));
    }
}
