/*
 * Runnable that refreshes ContactChooserTargetService targets from App.getPendingJids for the
 * application context.
 */
package com.dalmelin;

class ContactChooserRunnable implements Runnable {
   final App app;

   ContactChooserRunnable(App app) {
      this.app = app;
   }

   @Override
   public void run() {
      ContactChooserTargetService.updateTargets(App.getPendingJids(App.getApplication()));
   }
}
