/*
 * Its implementation is called by the session's reader; ConnectionHandler, for example, reports an
 * answer's id through sendTextEvent and posts every node through forwardMessage.
 */
package com.dalmelin.messaging;

import android.os.Message;

import com.dalmelin.protocol.ConnectionParams;

/** What the reading side of a chat session reports to the connection thread. */
interface MessageEventListener {
    void requestSync();

    void requestRetry();

    void sendTimestamp(long timestamp);

    void forwardMessage(Message message);

    void sendMessageEvent(ConnectionParams event);

    void sendTextEvent(String text);
}
