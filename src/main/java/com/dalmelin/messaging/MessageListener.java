/*
 * Receives messaging events: lifecycle changes (resume, pause, stop, ready), a boolean state,
 * status and error reports, receipts carrying connection parameters, received Android Messages and
 * receiver events.
 */
package com.dalmelin.messaging;

import android.os.Message;

import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.ProtocolException2;

public interface MessageListener {
   void onEvent(MessageReceiver receiver);

   void onStatus(ProtocolException2 status);

   void onResume();

   void onState(boolean state);

   void onError(String error);

   void onReceipt(ConnectionParams params);

   void onReady();

   void onPause();

   void onMessage(Message message);

   void onStop();
}
