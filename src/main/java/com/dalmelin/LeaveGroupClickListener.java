/*
 * Handles a dialog button by logging a fixed message and asking GroupChatInfo to leave the group.
 * The button index is ignored, so any button this is attached to triggers the leave. The message
 * is built once in the static initializer.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class LeaveGroupClickListener implements DialogInterface.OnClickListener {
    private static final String strings;
    final GroupChatInfo info;

    static {
        // XORs each char with a key chosen by its index modulo 5, then passes the interned string
        // through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        char c;
        int key;
        while (length > i) {
            c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 78;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        strings = GB.StartApp(new String(charArray).intern());
    }

    LeaveGroupClickListener(GroupChatInfo groupChatInfo) {
        this.info = groupChatInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i(strings);
        // The log entry is written before the leave call, so it exists even if that call throws.
        GroupChatInfo.runLeaveGroup(this.info);
    }
}
