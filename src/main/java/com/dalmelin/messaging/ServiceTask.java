package com.dalmelin.messaging;

class ServiceTask implements Runnable {
   final MessageService$1 owner;

   ServiceTask(MessageService$1 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      MessageService.updateNetworkStateFor(this.owner.service, false);
   }
}
