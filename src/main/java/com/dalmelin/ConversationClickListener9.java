/*
 * Conversation click handler: if the chat's jid is not pending in the block list, it shows dialog
 * 1 and stops; otherwise it opens the chat details.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener9 implements View.OnClickListener {

    final Conversation conversation;

    ConversationClickListener9(Conversation conversation1) {
        conversation = conversation1;
    }

    public void onClick(View view) {
        if (!BlockListManager.isPending(conversation.chat.jid)) {
            conversation.showDialog(1);
            // When debugMode is set, the details also open after the dialog.
            if(!DialogToastActivity.debugMode)
                return;
        }
        Conversation.openDetails(conversation);
    }
}
