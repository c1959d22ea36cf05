/*
 * Runnable that, when run, passes the string given at construction to App.notifyAteListeners on
 * whichever thread runs it.
 */
package com.dalmelin;

class AppStringTask implements Runnable {
   final LocationSharingManager owner;
   final String value;

   AppStringTask(LocationSharingManager owner, String value) {
      this.owner = owner;
      this.value = value;
   }

   public void run() {
      App.notifyAteListeners(this.value);
   }
}
