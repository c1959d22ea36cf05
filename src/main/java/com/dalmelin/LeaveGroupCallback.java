/*
 * Runnable given to the chat list's exit dialog. When run, it queues a leave message built from
 * the listener's group jid through App.enqueueLeaveTask.
 */
package com.dalmelin;

/** Sends the request to leave the group that the chat list's exit dialog confirmed. */
class LeaveGroupCallback implements Runnable {
    final ExitGroupClickListener listener;

    LeaveGroupCallback(ExitGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        App.enqueueLeaveTask(new TextMessage(this.listener.group.rawJid, null, null, 16));
    }
}
