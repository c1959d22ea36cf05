/*
 * Declares what an attached session is told: three connection state changes, a connection error,
 * each message, and the argument-less flush, reset and release calls.
 */
package com.dalmelin.messaging;

import android.os.Message;

import com.dalmelin.protocol.ProtocolException2;

/** The session that {@link MessageService#startSession} attaches: told of the connection's changes and messages. */
public interface MessageListener2 {
    void onReady();

    void onConnected();

    void onDisconnected();

    void onConnectionError(ProtocolException2 error);

    void handleMessage(Message message);

    void flush();

    void reset();

    void release();
}
