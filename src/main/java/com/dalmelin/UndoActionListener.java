/*
 * Undo callback that reverses archiving. The token is a Bundle holding a string under a fixed key.
 * Undoing passes that string to ConversationsFragment.restoreChat on the owning fragment, then
 * calls App.messageStore.setArchived with false for the same string.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Parcelable;

import com.gb.atnfas.GB;
import com.lanvedor.util.undobar.UndoListener;

class UndoActionListener implements UndoListener {
    /**
     * Bundle key built once by XORing characters with a five-step repeating key and passing the
     * result through GB.StartApp.
     */
    private static final String key;
    final ArchiveUndoRunnable source;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        key = GB.StartApp(new String(chars).intern());
    }

    UndoActionListener(ArchiveUndoRunnable archiveUndoRunnable) {
        this.source = archiveUndoRunnable;
    }

    @Override
    public void onUndo(Parcelable token) {
        // A null token makes the undo a no-op; any other token is cast to Bundle, so a different
        // Parcelable type throws ClassCastException.
        if (token != null) {
            String str = ((Bundle) token).getString(key);
            ConversationsFragment.restoreChat(this.source.fragment.fragment, str);
            App.messageStore.setArchived(str, false);
        }
    }
}
