/*
 * Runnable that refreshes network usage statistics for the settings held by its timer task.
 */
package com.dalmelin;

class ContactSyncRunnable2 implements Runnable {
   final NetworkUsageTimerTask target;

   ContactSyncRunnable2(NetworkUsageTimerTask task) {
      this.target = task;
   }

   public void run() {
      SettingsNetworkUsage.refreshStatistics(this.target.settings);
   }
}
