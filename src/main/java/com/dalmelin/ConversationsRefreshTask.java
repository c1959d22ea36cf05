/*
 * Each run reloads the given fragment's conversation list through
 * ConversationsFragment.reloadConversations.
 */
package com.dalmelin;

class ConversationsRefreshTask implements Runnable {
    final ConversationsFragment fragment;

    ConversationsRefreshTask(ConversationsFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        ConversationsFragment.reloadConversations(fragment);
    }
}
