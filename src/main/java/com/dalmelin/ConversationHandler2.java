/*
 * Handler on the given looper that scrolls the conversation to its end for message code 1.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ConversationHandler2 extends Handler
{
    final Conversation conversation;
    
    ConversationHandler2(Conversation conversation, Looper looper)
    {
        super(looper);
        this.conversation = conversation;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if(msg.what == 1)
        {
            Conversation.scrollToEnd(this.conversation);
        }
        // Runs for every message code, not just 1; mode 0 is AbsListView's
        // TRANSCRIPT_MODE_DISABLED, so the list stops scrolling on its own.
        this.conversation.listView.setTranscriptMode(0);
    }
}
