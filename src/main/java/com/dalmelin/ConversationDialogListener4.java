/*
 * Dialog button handler on the Conversation screen. It launches an activity for a fixed intent
 * action, clears the shared dialogShowing flag and removes dialog 2.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class ConversationDialogListener4 implements DialogInterface.OnClickListener {
    private static final String action;
    final Conversation conversation;

    ConversationDialogListener4(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(action);
        // If no activity handles the action, startActivity throws ActivityNotFoundException and
        // the flag reset and dialog removal below do not run.
        this.conversation.startActivity(intent);
        // dialogShowing is static on Conversation, so every instance sees this reset.
        Conversation.dialogShowing = false;
        this.conversation.removeDialog(2);
    }

    static {
        // The action string is built once at class load by XORing each char with a five-key cycle,
        // then passed through GB.StartApp.
        char[] toCharArray = "".toCharArray();
        for (int i = 0; toCharArray.length > i; i++) {
            char c = toCharArray[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 56;
                    break;
            }
            toCharArray[i] = (char) (key ^ c);
        }
        action = GB.StartApp(new String(toCharArray).intern());
    }
}
