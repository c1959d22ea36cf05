/*
 * Runnable that, when run, passes the jid fixed at construction to App.notifyAteListeners.
 */
package com.dalmelin;

class StringActionRunnable implements Runnable {
   final String jid;
   final LocationSharingManager owner;

   StringActionRunnable(LocationSharingManager owner, String jid) {
      this.owner = owner;
      this.jid = jid;
   }

   @Override
   public void run() {
      App.notifyAteListeners(this.jid);
   }
}
