/*
 * Reads and writes the adapter's dividerIndex, the row of the first unread message, and derives
 * from it the row above it and the row to scroll to. A negative index means the chat has no unread
 * divider.
 */
package com.dalmelin;

/** The place in a chat's list of the first unread message, where the list opens and the unread divider shows. */
final class MessageIndexHelper {
    private MessageIndexHelper() {
    }

    static int getIndex(Conversation.MessageAdapter adapter) {
        return adapter.dividerIndex;
    }

    static void setIndex(Conversation.MessageAdapter adapter, int index) {
        adapter.dividerIndex = index;
    }

    /** The row above the first unread message, or -1. */
    static int getAnchorPosition(Conversation.MessageAdapter adapter) {
        // Index 0 also gives -1, because no row lies above the first one.
        return adapter.dividerIndex < 0 ? -1 : adapter.dividerIndex - 1;
    }

    /** The row the list scrolls to: the first unread message, else the last one. */
    static int getMessageIndex(Conversation.MessageAdapter adapter) {
        // Example: with index -1 and 10 rows this gives row 9; with an empty adapter, Math.max
        // keeps it at 0.
        return adapter.dividerIndex >= 0 ? adapter.dividerIndex : Math.max(0, adapter.getCount() - 1);
    }
}
