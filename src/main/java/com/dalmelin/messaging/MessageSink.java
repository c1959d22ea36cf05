/*
 * SerialEventHandler implements both calls by posting them onto the connection thread's looper.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.Connection;

/** Where the send queue thread hands its connection and its callback. */
interface MessageSink {
    void dispatch(Connection connection);

    void attach(MessageCallback callback);
}
