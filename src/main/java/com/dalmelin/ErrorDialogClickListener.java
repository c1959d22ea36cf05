/*
 * Answers a dialog click for MessageStoreRestorer by removing dialog 106 from its activity,
 * logging a tag and calling startRestoreNow(false). The tag is built once, in the static
 * initializer, and reused on every click.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

/**
 * on error dialog click
 *
 */
class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    static private final String tag;

    static {
        char[] chars = "".toCharArray();
        for (int pos = 0, length = chars.length; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch (pos % 5) {
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 20;
                    break;
                case 4:
                    key = 55;
                    break;
                default:
                    key = 8;
            }
            chars[pos] = (char) (ch ^ key);
        }
        tag = (GB.StartApp(new String(chars).intern()));
    }

    final MessageStoreRestorer owner;

    ErrorDialogClickListener(MessageStoreRestorer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MessageStoreRestorer.getActivity(owner).removeDialog(106);
        Log.i(tag);
        owner.startRestoreNow( false);
    }
}
