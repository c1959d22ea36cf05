/*
 * Runnable that resets a conversation's list view: it turns fast scroll off, sets transcript mode
 * 2 (always scroll to the bottom) and selects the first row.
 */
package com.dalmelin;

class ListScrollReset implements Runnable {
    final ConversationHideListener holder;

    ListScrollReset(ConversationHideListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.conversation.listView.setFastScrollEnabled(false);
        this.holder.conversation.listView.setTranscriptMode(2);
        this.holder.conversation.listView.setSelection(0);
    }
}
