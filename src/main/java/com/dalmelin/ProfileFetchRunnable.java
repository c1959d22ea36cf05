package com.dalmelin;

import org.whispersystems.bW;

class ProfileFetchRunnable implements Runnable {
   final ServerCallbacks owner;
   final String jid;

   ProfileFetchRunnable(ServerCallbacks owner, String jid) {
      this.owner = owner;
      this.jid = jid;
   }

   @Override
   public void run() {
      bW address = AddressResolver.resolve(this.jid);
      ServerCallbacks.getManager(this.owner).resetSession(address.b(), null);
      ServerCallbacks.getApp(this.owner).getHandler().post(new PendingRemovalTask(this, App.messageStore.toScrambledChars(this.jid)));
   }
}
