/*
 * Runnable that waits 300 ms on whatever thread runs it, then opens the conversation for the
 * stored target through App.openConversation with no credential pair.
 */
package com.dalmelin;

import com.dalmelin.protocol.CredentialPair;

/*package*/
class DelayedConversationOpener implements Runnable {

    final String target;

    final Conversations conversations;

    DelayedConversationOpener(Conversations conversationsActivity, String targetJid) {
        this.conversations = conversationsActivity;
        this.target = targetJid;
    }

    @Override
    public void run() {
        try {
            // An interrupt during the wait skips the open entirely, because the catch swallows it.
            Thread.sleep(300);
            App.openConversation(this.target, (CredentialPair) null);
        }
        catch (InterruptedException interruptedException) {
        }
    }
}
