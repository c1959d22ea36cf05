/*
 * Runnable that sleeps 300 ms on whichever thread runs it, then sends to the stored jid through
 * App.sendTextWithHeader with a null credential pair; an interrupt during the sleep skips the
 * send.
 */
package com.dalmelin;

import com.dalmelin.protocol.CredentialPair;

class DelayedInvokeRunnable implements Runnable {
   final HomeActivity homeActivity;
   final String jid;

   DelayedInvokeRunnable(HomeActivity homeActivity, String jid) {
      this.homeActivity = homeActivity;
      this.jid = jid;
   }

   public void run() {
      try {
         Thread.sleep(300L);
         App.sendTextWithHeader(this.jid, (CredentialPair)null);
         return;
      } catch (InterruptedException e) {
         return;
      }
   }
}
