/*
 * Runnable that, when run, tells MessageService to update network state for the owner's service
 * with false as the flag.
 */
package com.dalmelin.messaging;

class ServiceTask implements Runnable {
   final NetworkStateReceiver owner;

   ServiceTask(NetworkStateReceiver owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      MessageService.updateNetworkStateFor(this.owner.service, false);
   }
}
