/*
 * Holds a message store, a message and a timestamp, and hands all three to MessageStore.deliverAt
 * each time it runs.
 */
package com.dalmelin;

class MessageDeliveryTask implements Runnable {
    final MessageStore owner;
    final com.dalmelin.protocol.MediaAttachment message;

    final long timestamp;

    MessageDeliveryTask(MessageStore m, com.dalmelin.protocol.MediaAttachment msg, long time) {
        owner = m;
        message = msg;
        timestamp = time;
    }

    @Override
    public void run() {
        MessageStore.deliverAt(owner, message, timestamp);
    }
}
