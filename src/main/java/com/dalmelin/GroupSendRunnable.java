/*
 * Runnable that sends to the stored JID through the sender's connection each time it runs, passing
 * null, null and false for the other arguments.
 */
package com.dalmelin;

class GroupSendRunnable implements Runnable {
    final String jid;

    final MessageSender sender;

    GroupSendRunnable(MessageSender messageSender, String jid) {
        this.sender = messageSender;
        this.jid = jid;
    }

    public void run() {
        MessageSender.getConnection(this.sender).sendMessage(null, this.jid, null, false);
    }
}
