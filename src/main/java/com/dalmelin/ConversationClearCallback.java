/*
 * Reacts to start and stop events on a Conversation. On start it only refreshes the list adapter.
 * On stop it adds the pending items to the loaded count, empties both the pending list and its
 * lookup, and marks the conversation as needing a refresh.
 */
package com.dalmelin;

class ConversationClearCallback
        implements LifecycleListener2
{
    final Conversation conversation;

    ConversationClearCallback(Conversation conversation)
    {
        this.conversation = conversation;
    }

    @Override
    public void onStart()
    {
        this.conversation.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop()
    {
        // The count grows only when it is already positive: 20 loaded with 5 pending becomes 25,
        // while 0 stays 0. The size must be read before the clear below empties the list.
        if (Conversation.getLoadedCount(this.conversation) > 0) {
            Conversation.setLoadedCount(this.conversation, Conversation.getLoadedCount(this.conversation) + Conversation.getPendingItems(this.conversation).size());
        }
        // Clear all material
        Conversation.getPendingItems(this.conversation).clear();
        Conversation.getPendingLookup(this.conversation).clear();
        Conversation.setNeedsRefresh(this.conversation, true);
    }
}
