/*
 * Dialog click listener that takes no action of its own, so a click only triggers the dialog's
 * standard dismissal.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChatInfoDismissListener implements DialogInterface.OnClickListener {
    final ListChatInfo owner;

    ChatInfoDismissListener(ListChatInfo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
