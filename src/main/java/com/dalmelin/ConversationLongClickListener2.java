/*
 * Forwards a long click to Conversation.handleLongClick for the held conversation and returns
 * true, which marks the long click as consumed.
 */
package com.dalmelin;

import android.view.View;

class ConversationLongClickListener2 implements View.OnLongClickListener {
    final Conversation conversation;

    ConversationLongClickListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View v) {
        Conversation.handleLongClick(this.conversation);
        return true;
    }
}
