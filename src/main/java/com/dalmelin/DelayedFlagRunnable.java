/*
 * Deferred task that calls the message store's sender with a null first argument and the flag
 * captured at construction.
 */
package com.dalmelin;

class DelayedFlagRunnable implements Runnable {
   final MessageStore store;
   final boolean flag;

   DelayedFlagRunnable(MessageStore store, boolean flag) {
      this.store = store;
      this.flag = flag;
   }

   @Override
   public void run() {
      MessageStore.getSender(this.store).send(null, this.flag);
   }
}
