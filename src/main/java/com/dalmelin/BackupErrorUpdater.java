/*
 * Runnable that logs a message, then switches the backup area of a conversations fragment to its
 * error look: it hides the progress view and sets the status icon to the backup error drawable.
 * The fragment is reached through the listener's own fragment field.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class BackupErrorUpdater implements Runnable {
    /**
     * Built once in the static block below by XORing each character of a literal with a key chosen
     * by index mod 5, then passing the result through GB.StartApp.
     */
    private static final String string;
    final MediaRestoreListener fragment;

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            char c2 = '~';
            switch (i % 5) {
                case 0:
                    c2 = 'n';
                    break;
                case 1:
                    c2 = 29;
                    break;
                case 2:
                    c2 = '(';
                    break;
                case 3:
                    c2 = 'R';
                    break;
            }
            charArray[i] = (char) (c ^ c2);
        }
        string = GB.StartApp(new String(charArray).intern());
    }

    BackupErrorUpdater(MediaRestoreListener mediaRestoreListener) {
        this.fragment = mediaRestoreListener;
    }

    public void run() {
        Log.logInfo(string);
        ConversationsFragment.getBackupProgressView(this.fragment.fragment).setVisibility(View.GONE);
        ConversationsFragment.getBackupStatusIcon(this.fragment.fragment).setImageResource(R.drawable.ic_chats_backup_error);
    }
}
