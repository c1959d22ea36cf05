/*
 * Forwards every status text it is given as a StatusTextListener straight to the static
 * App.resetSession.
 */
package com.dalmelin;

import com.dalmelin.messaging.StatusTextListener;

class AppMessageBridge implements StatusTextListener {
   final App app;

   AppMessageBridge(App app) {
      this.app = app;
   }

   @Override
   public void onStatusText(String text) {
      App.resetSession(text);
   }
}
