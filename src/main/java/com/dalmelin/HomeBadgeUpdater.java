/*
 * Runnable that clears missed calls through MissedCallNotifier, but only while the home activity's
 * current tab is index 0.
 */
package com.dalmelin;

class HomeBadgeUpdater implements Runnable {
   final HomeActivity activity;

   HomeBadgeUpdater(HomeActivity activity) {
      this.activity = activity;
   }

   public void run() {
      if(HomeActivity.getCurrentTab(this.activity) == 0) {
         com.dalmelin.notification.MissedCallNotifier.getInstance().clearMissedCalls();
      }

   }
}
