/*
 * Reads the queue's Connection afresh on each getConnection call, so callers get whatever session
 * the queue holds at that moment.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.Connection;

/** Gives the requests that the send queue routes the queue's current session. */
final class ReplyRouter {
    private final MessageQueueThread queue;

    /**
     * The second argument is ignored.
     */
    ReplyRouter(MessageQueueThread queue, Object unused) {
        this.queue = queue;
    }

    Connection getConnection() {
        return MessageQueueThread.getConnection(queue);
    }
}
