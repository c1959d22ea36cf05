/*
 * Waits 300 ms on the running thread, then calls App.sendTextMessage with the stored jid string.
 */
package com.dalmelin;

class DelayedConversationRunnable implements Runnable {
    final Conversations conversations;
    final String jid;

    DelayedConversationRunnable(Conversations conversations, String str) {
        this.conversations = conversations;
        this.jid = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // If the thread is interrupted while sleeping, the send is skipped.
            Thread.sleep(300);
            App.sendTextMessage(this.jid);
        } catch (InterruptedException e) {
        }
    }
}
