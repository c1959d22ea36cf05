/*
 * Plain holder that groups a tag, a retryable flag, a Runnable callback and an IntHandler for a
 * queued piece of work, each stored exactly as given to the constructor.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.IntHandler;

public class QueuedTask {
    String tag;
    IntHandler message;
    boolean retryable;
    Runnable callback;

    public QueuedTask(String tag, boolean retryable, Runnable callback, IntHandler message) {
        this.tag = tag;
        this.retryable = retryable;
        this.callback = callback;
        this.message = message;
    }
}
