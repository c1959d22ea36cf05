/*
 * Click handler for the conversation list. When the last visible item sits at or beyond the last
 * non-footer row, it switches the list to always-scroll transcript mode and scrolls to the bottom.
 * Fast scroll is turned off in every case.
 */
package com.dalmelin;

import android.view.View;

class ConversationScrollListener2 implements View.OnClickListener {
    final Conversation conversation;

    ConversationScrollListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // For example, 50 items with 1 footer gives a threshold of 48, so last visible positions
        // 48 and 49 count as being at the bottom.
        if (conversation.conversationList.getLastVisiblePosition() >= conversation.conversationList.getCount() - conversation.conversationList.getFooterViewsCount() - 1) {
            conversation.conversationList.setTranscriptMode(2);
            Conversation.scrollToBottom(conversation);
        }
        conversation.conversationList.setFastScrollEnabled(false);
    }
}
