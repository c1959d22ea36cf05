/*
 * Run once a chat is cleared: resets the listener first, then refreshes the chat of the given jid.
 */
package com.dalmelin;

class ChatClearedRunnable implements Runnable {
    final LifecycleListener listener;
    final String jid;

    ChatClearedRunnable(LifecycleListener listener, String jid) {
        this.listener = listener;
        this.jid = jid;
    }

    @Override
    public void run() {
        this.listener.onReset();
        Conversation.refreshChat(this.jid);
    }
}
