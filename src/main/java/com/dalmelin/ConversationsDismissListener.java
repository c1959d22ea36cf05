/*
 * Dialog button handler that removes managed dialog 11 from the Conversations activity, discarding
 * its saved state rather than only hiding it.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationsDismissListener implements DialogInterface.OnClickListener {
    final Conversations conversations;

    ConversationsDismissListener(Conversations conversations) {
        this.conversations = conversations;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.conversations.removeDialog(11);
    }
}
