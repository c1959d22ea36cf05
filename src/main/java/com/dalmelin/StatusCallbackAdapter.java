/*
 * Records each value passed to handle under the stored id through SessionManager.putCount.
 */
package com.dalmelin;

import com.dalmelin.protocol.IntHandler;

class StatusCallbackAdapter implements IntHandler {
   final ServerMessageHandler handler;
   final String id;

   StatusCallbackAdapter(ServerMessageHandler handler, String id) {
      this.handler = handler;
      this.id = id;
   }

   @Override
   public void handle(int value) {
      SessionManager.putCount(this.id, value);
   }
}
