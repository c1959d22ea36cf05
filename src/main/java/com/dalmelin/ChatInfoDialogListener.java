/*
 * On a dialog click, logs a fixed label, passes the listed contact's jid to App.sendChatMessage
 * and then App.sendFlagMessage, and returns to the home activity. The label is computed once by
 * the static initializer and shared by every instance.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ChatInfoDialogListener implements DialogInterface.OnClickListener {
    private static final String label;
    final ListChatInfo chatInfo;

    static {
        // Each character is XORed with a key picked by its index modulo 5, so the key sequence
        // repeats every five characters; the result is interned and passed through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 31;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    ChatInfoDialogListener(ListChatInfo info) {
        this.chatInfo = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(label);
        // The contact is looked up through ListChatInfo.getListContact separately for each send,
        // and both sends finish their calls before navigation starts.
        App.sendChatMessage(ListChatInfo.getListContact(this.chatInfo).jid);
        App.sendFlagMessage(ListChatInfo.getListContact(this.chatInfo).jid);
        // 603979776 = FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        this.chatInfo.startActivity(new Intent(App.getApplication().getApplicationContext(), GB.getHomeActivityClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
