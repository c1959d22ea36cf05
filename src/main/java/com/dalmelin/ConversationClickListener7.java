/*
 * Click listener that forwards every click to Conversation.handleClick for the conversation
 * captured at construction; the clicked view itself is ignored.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener7
    implements android.view.View.OnClickListener
{

    final Conversation conversation;

    ConversationClickListener7(Conversation conversation)
    {
        super();
        this.conversation = conversation;
    }

    public void onClick(View view)
    {
        Conversation.handleClick(conversation);
    }
    
}
