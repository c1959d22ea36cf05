/*
 * Scrolls the conversation list to the message index taken from the cursor, at the stored pixel
 * offset, then clears the auto-scroll and scrolling flags.
 */
package com.dalmelin;

class ConversationScrollRunnable implements Runnable {
    final Conversation conversation;
    final int offset;

    ConversationScrollRunnable(Conversation conversation, int i) {
        this.conversation = conversation;
        this.offset = i;
    }

    public void run() {
        int delta = 0;
        // Transcript mode 0 is TRANSCRIPT_MODE_DISABLED, so the list won't jump to the bottom and
        // undo this position.
        this.conversation.listView.setTranscriptMode(0);
        int i = MessageIndexHelper.getMessageIndex(this.conversation.messageCursor);
        if (Conversation.getHeaderView(this.conversation) != null) {
            // A header occupies list position 0, so message index 4 becomes list position 5 when a
            // header exists.
            delta = 1;
        }
        this.conversation.listView.setSelectionFromTop(delta + i, this.offset);
        Conversation.setAutoScroll(this.conversation, false);
        Conversation.setScrolling(this.conversation, false);
    }
}
