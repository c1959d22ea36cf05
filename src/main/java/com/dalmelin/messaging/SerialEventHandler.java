/*
 * Implements MessageSink by posting each call as a Runnable to the connection thread's looper. The
 * send queue thread therefore never calls into ConnectionThread directly, and both calls run there
 * in the order they were made.
 */
package com.dalmelin.messaging;

import android.os.Handler;

import com.dalmelin.protocol.Connection;

/** Hands the send queue's reports to the connection thread, on that thread. */
final class SerialEventHandler extends Handler implements MessageSink {
    private final ConnectionThread thread;

    SerialEventHandler(ConnectionThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    /** The queue could not write to this session. */
    @Override
    public void dispatch(final Connection connection) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessOnSessionEnded(thread, connection);
            }
        });
    }

    @Override
    public void attach(final MessageCallback callback) {
        // The callback is handed over only once the connection thread reaches this Runnable, after
        // anything posted before it.
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessSetCallback(thread, callback);
            }
        });
    }
}
