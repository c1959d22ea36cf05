/*
 * When run, removes the jid of the owning MessageSendTask2's message from the app's pendingJids
 * collection.
 */
package com.dalmelin;

class RemoveItemRunnable implements Runnable
{
    final MessageSendTask2 owner;
    
    RemoveItemRunnable(final MessageSendTask2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.app.pendingJids.remove(MessageSendTask2.getMessage(this.owner).jid);
    }
}
