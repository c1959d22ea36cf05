/*
 * Runs a looper thread that sends Android Messages through Flags.route to a ReplyRouter, holding
 * back non-urgent ones while the ready flag is set. When the looper is prepared it gives the
 * MessageSink a CallbackHandler for itself. processQueue then records a Connection, clears ready
 * and replays held messages in arrival order. If routing a message fails with an IOException, the
 * message goes back to the front of its target's queue, ready is set again and the sink is asked
 * to dispatch the connection.
 */
package com.dalmelin.messaging;

import android.os.HandlerThread;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.Connection;
import com.dalmelin.protocol.DecodeException;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.LinkedList;

final class MessageQueueThread extends HandlerThread {

    /**
     * Gets the CallbackHandler when the looper starts and is asked to dispatch the connection
     * after an I/O failure.
     */
    private final MessageSink dispatcher;

    /**
     * FIFO of message copies: add appends at the tail and remove takes from the head.
     */
    private final LinkedList pending = new LinkedList();

    private final ReplyRouter handler = new ReplyRouter(this, null);

    /**
     * Starts true, so non-urgent messages that arrive before the first processQueue call are held
     * instead of routed.
     */
    private boolean ready = true;

    /**
     * Set by processQueue and passed to the sink on a retry; null until the first processQueue.
     */
    private Connection connection;
    private static final String[] LITERALS;

    // Decodes the XOR-masked literals and passes each through GB.StartApp.
    static {
        String[] container = new String[3];
        String value = "";
        // Slots are filled in the order 0, 1, 2, and the stage that stores slot 2 leaves the loop.
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = value.toCharArray();
            int length = chars.length;
            for (int position = 0; length > position; ++position) {
                char c = chars[position];
                int xorKey;
                switch (position % 5) {
                    case 0:
                        xorKey = 17;
                        break;
                    case 1:
                        xorKey = 79;
                        break;
                    case 2:
                        xorKey = 123;
                        break;
                    case 3:
                        xorKey = 55;
                        break;
                    default:
                        xorKey = 95;
                        break;
                }
                chars[position] = (char) (xorKey ^ c);
            }
            String plain = GB.StartApp(new String(chars).intern());
            switch (stage) {
                case 0:
                    container[index] = plain;
                    index = 2;
                    value = "";
                    stage = 1;
                    continue;
                case 1:
                    container[index] = plain;
                    break;
                default:
                    container[index] = plain;
                    value = "";
                    index = 1;
                    stage = 0;
                    continue;
            }
            break;
        }
        LITERALS = container;
    }

    public MessageQueueThread(MessageSink dispatcher) {
        // The thread name comes from LITERALS[2].
        super(LITERALS[2]);
        this.dispatcher = dispatcher;
    }

    static MessageSink getDispatcher(MessageQueueThread messageQueueThread) {
        return messageQueueThread.dispatcher;
    }

    private void markReady() {
        this.ready = true;
    }

    private void forwardMessage(Message message) {
        this.markReady();
        // Message.obtain copies the message because the Looper recycles the original after
        // dispatch; putting it at the front of the queue makes it the next message handled.
        message.getTarget().sendMessageAtFrontOfQueue(Message.obtain(message));
        this.dispatcher.dispatch(this.connection);
    }

    static void dispatchMessage(MessageQueueThread messageQueueThread, Message message) {
        messageQueueThread.handleMessage(message);
    }

    static void handleConnection(MessageQueueThread messageQueueThread, Connection connection) {
        messageQueueThread.processQueue(connection);
    }

    private void processQueue(Connection connection) {
        boolean enabled = Flags.enabled;
        this.connection = connection;
        // With ready cleared, handleMessage routes instead of holding; an I/O failure sets ready
        // again, which stops the drain and leaves the remaining messages pending.
        this.ready = false;
        while (!this.ready && !this.pending.isEmpty()) {
            this.handleMessage((Message) this.pending.remove());
            if (enabled) {
                break;
            }
        }
    }

    static Connection getConnection(MessageQueueThread messageQueueThread) {
        return messageQueueThread.connection;
    }

    private void handleMessage(Message message) {
        // While ready, a non-urgent message is copied into pending; an urgent one is not held.
        if (this.ready) {
            if (!Flags.isUrgent(message)) {
                this.pending.add(Message.obtain(message));
            }
            if (!Flags.enabled) {
                return;
            }
        }
        try {
            Flags.route(this.handler, message);
        } catch (DecodeException decodeException) {
            // A decode failure is only logged and the message is dropped; only an I/O failure
            // leads to a retry.
            Log.errorWithException(LITERALS[0], decodeException);
        } catch (IOException ioException) {
            Log.errorWithException(LITERALS[1], ioException);
            this.forwardMessage(message);
        }
    }

    static void resumeQueue(MessageQueueThread messageQueueThread) {
        messageQueueThread.markReady();
    }

    @Override
    protected void onLooperPrepared() {
        // Android calls this once the Looper exists and before any message is handled, so the sink
        // has its CallbackHandler before routing begins.
        this.dispatcher.attach(new CallbackHandler(this));
    }

}
