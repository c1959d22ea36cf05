/*
 * Declares the commands MessageService issues. connect takes a session id, key, reason, two flags
 * and an address list, and send takes a request Message.
 */
package com.dalmelin.messaging;

import android.os.Message;

import java.util.ArrayList;

/** How {@link MessageService} drives the connection thread. */
interface MessageReceiver {
    void connect(String sessionId, byte[] sessionKey, String reason, boolean active, boolean upgraded, ArrayList addresses);

    void disconnect(boolean reconnect);

    void ping();

    void send(Message message);

    void resume();

    void stop();

    void reset();

    void close();
}
