/*
 * Runnable whose run does nothing; it only stores its owner.
 */
package com.dalmelin;

class EmptyRunnable implements Runnable {
   final QuickContactRefreshRunnable owner;

   EmptyRunnable(QuickContactRefreshRunnable owner) {
      this.owner = owner;
   }

   public void run() {
   }
}
