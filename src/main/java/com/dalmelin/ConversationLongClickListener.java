/*
 * Long-click listener that passes every long press to Conversation.handleLongClick for its
 * conversation.
 */
package com.dalmelin;

import android.view.View;

public class ConversationLongClickListener implements View.OnLongClickListener {
    final Conversation conversation;

    public ConversationLongClickListener(Conversation conversation)
    {
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(final View view) {
        Conversation.handleLongClick(this.conversation);
        // Returning true consumes the event, so no normal click follows the long press.
        return true;
    }
}
