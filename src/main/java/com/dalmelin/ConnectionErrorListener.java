/*
 * Handles a protocol error by storing the count 500 under the message passed at construction,
 * regardless of the exception received.
 */
package com.dalmelin;

import com.dalmelin.protocol.ErrorListener;

class ConnectionErrorListener implements ErrorListener {
   final ServerMessageHandler owner;
   final String message;

   ConnectionErrorListener(ServerMessageHandler owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void onError(Exception error) {
      SessionManager.putCount(this.message, 500);
   }
}
