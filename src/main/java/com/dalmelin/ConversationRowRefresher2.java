/*
 * Runnable that walks the child views currently attached to the conversation's list view and
 * passes the stored highlight string to each one that is a ConversationRow. Other child views are
 * skipped.
 */
package com.dalmelin;

import android.view.View;

class ConversationRowRefresher2 implements Runnable {
    final Conversation conversation;

    final String highlight;

    ConversationRowRefresher2(Conversation conversation, String str) {
        this.conversation = conversation;
        highlight = str;
    }

    @Override
    public void run() {
        boolean isDebug = DialogToastActivity.debugMode;
        int i = 0;
        // getChildCount counts only the row views that exist right now, not every adapter item, so
        // rows created later are not updated here.
        while (i < conversation.listView.getChildCount()) {
            View childAt = conversation.listView.getChildAt(i);
            if (childAt instanceof ConversationRow) {
                ((ConversationRow) childAt).updateHighlight(highlight);
            }
            i++;

            if (isDebug) break;
        }
    }
}
