/*
 * Turns off fast scrolling on the conversation list, sets transcript mode 2 and tells the adapter
 * its data changed.
 */
package com.dalmelin;

class ConversationScrollReset
        implements Runnable {
    final Conversation conversation;
    
    ConversationScrollReset(Conversation conversation) {
        this.conversation = conversation;
    }
    
    @Override
    public void run() {
        this.conversation.listView.setFastScrollEnabled(false);
        // Mode 2 is AbsListView's always-scroll mode, so the list follows new rows to the bottom.
        this.conversation.listView.setTranscriptMode(2);
        this.conversation.adapter.notifyDataSetChanged();
    }
}
