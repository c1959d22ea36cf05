/*
 * Adapts a LogMessageHelper to IntHandler by passing every handled int straight to logError; it
 * also holds the ReplyRouter it was built with.
 */
package com.dalmelin.messaging;

import com.dalmelin.LogMessageHelper;
import com.dalmelin.protocol.IntHandler;

class QueueListenerAdapter implements IntHandler {

    final ReplyRouter queue;

    final LogMessageHelper listener;

    QueueListenerAdapter(ReplyRouter queue, LogMessageHelper delegate) {
        this.queue = queue;
        this.listener = delegate;
    }

    @Override
    public void handle(int errorCode) {
        listener.logError(errorCode);
    }

}
