/*
 * Runnable that calls abort on the PendingRequest2 it wraps.
 */
package com.dalmelin;

class DelegatingRunnable implements Runnable {
   final PendingRequest2 target;

   DelegatingRunnable(PendingRequest2 target) {
      this.target = target;
   }

   @Override
   public void run() {
      this.target.abort();
   }
}
