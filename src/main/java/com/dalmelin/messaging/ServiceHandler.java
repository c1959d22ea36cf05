/*
 * Implements MessageReceiver for MessageService by turning every call into a Runnable posted to
 * the connection thread's looper, where it calls the matching ConnectionThread access method. The
 * calling thread never touches connection state itself, each call returns at once without waiting,
 * and the calls run on the connection thread in the order they were made.
 */
package com.dalmelin.messaging;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/** How {@link MessageService} drives the connection thread: each call runs on that thread. */
final class ServiceHandler extends Handler implements MessageReceiver {
    private final ConnectionThread thread;

    ServiceHandler(ConnectionThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    @Override
    public void connect(final String sessionId, final byte[] sessionKey, final String reason, final boolean active,
                        final boolean upgraded, final ArrayList addresses) {
        // The arguments are captured as they are; the addresses list is shared, not copied, so
        // changes made to it before the Runnable runs are seen by the connection thread.
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessConnect(thread, sessionId, sessionKey, reason, active, upgraded, addresses);
            }
        });
    }

    @Override
    public void disconnect(final boolean reconnect) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessResetConnection(thread, reconnect);
            }
        });
    }

    /** The keep-alive alarm: a ping. */
    @Override
    public void ping() {
        post(new Runnable() {
            @Override
            public void run() {
                // The same keep-alive that MessageTimeoutHandler sends after a quiet spell, here
                // requested from outside.
                ConnectionThread.accessSendKeepAlive(thread);
            }
        });
    }

    @Override
    public void send(final Message message) {
        // Message.obtain(message) copies the fields into a new pooled Message at once, so the
        // caller may recycle or reuse its own message after send returns; the connection thread
        // works on the copy.
        final Message copy = Message.obtain(message);
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessDispatchCommand(thread, copy);
            }
        });
    }

    /** The app came to the foreground: available again, and the account's pending change. */
    @Override
    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessSendStatusAndAccount(thread);
            }
        });
    }

    /** The app went to the background: unavailable, and an alarm that ends the session later. */
    @Override
    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessScheduleAndReport(thread);
            }
        });
    }

    /** Runs the reconnect that a pending alarm asked for. */
    @Override
    public void reset() {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessRunPendingReconnect(thread);
            }
        });
    }

    /** The service is going: the connection thread ends once its session has. */
    @Override
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionThread.accessQuitAfterSession(thread);
            }
        });
    }
}
