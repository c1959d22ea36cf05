/*
 * Callback for a connection's events: an incoming connection, the connected event and each
 * incoming Android Message.
 */
package com.dalmelin.messaging;

import android.os.Message;

import com.dalmelin.protocol.Connection;

public interface MessageCallback {
   void onIncoming(Connection connection);

   void onConnected();

   void onIncomingMessage(Message message);
}
