/*
 * Deletes every Signal session stored under the resolved address name for jid. It then posts a
 * PendingRemovalTask to the app handler, carrying App.messageStore.toScrambledChars(jid).
 */
package com.dalmelin;

import org.whispersystems.libsignal.SignalProtocolAddress;

class ProfileFetchRunnable implements Runnable {
   final ServerCallbacks owner;
   final String jid;

   ProfileFetchRunnable(ServerCallbacks owner, String jid) {
      this.owner = owner;
      this.jid = jid;
   }

   @Override
   public void run() {
      SignalProtocolAddress address = AddressResolver.resolve(this.jid);
      ServerCallbacks.getManager(this.owner).deleteAllSessions(address.getName());
      ServerCallbacks.getApp(this.owner).getHandler().post(new PendingRemovalTask(this, App.messageStore.toScrambledChars(this.jid)));
   }
}
