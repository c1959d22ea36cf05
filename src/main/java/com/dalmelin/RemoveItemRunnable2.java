/*
 * Removes the send task's message jid from the app's pending jid set.
 */
package com.dalmelin;

class RemoveItemRunnable2 implements Runnable
{
    final MessageSendTask2 owner;
    
    RemoveItemRunnable2(final MessageSendTask2 owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        this.owner.app.pendingJids.remove(MessageSendTask2.getMessage(this.owner).jid);
    }
}
