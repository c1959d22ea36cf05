/*
 * Runs on the UI thread with a changed starred message and pushes it into every visible
 * ConversationRow that shows the same key. Rows that are not attached to the list are left alone.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ListView;

import com.dalmelin.protocol.MediaAttachment;

/** Shows a starred message that changed in the row of the list that holds it, if that row is on screen. */
class MessagePostRunnable implements Runnable {
    final StarredMessagesActivity activity;
    final MediaAttachment message;

    MessagePostRunnable(StarredMessagesActivity activity, MediaAttachment message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ListView list = this.activity.getListView();
        // Only the list's current children are scanned, which are the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ConversationRow) {
                ConversationRow row = (ConversationRow) child;
                // Rows are matched by message key, and rows with no message or no key are skipped.
                // Every row that matches is updated, not just the first.
                if (row.message != null && row.message.key != null && row.message.key.equals(this.message.key)) {
                    row.updateMessage(this.message, true);
                }
            }
        }
    }
}
