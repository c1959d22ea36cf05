/*
 * Handler bound to the given looper that refreshes a conversation's screen: message code 0
 * refreshes the header, and any other code refreshes the list.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ConversationHandler3 extends Handler {
    final Conversation conversation;

    ConversationHandler3(Conversation conversation, Looper looper) {
        super(looper);
        this.conversation = conversation;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Conversation.refreshHeader(this.conversation);
            // With debugMode set, code 0 does not return here and also runs the list refresh.
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        Conversation.refreshList(this.conversation);
    }
}
