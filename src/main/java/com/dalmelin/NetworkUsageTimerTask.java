/*
 * On each timer tick, posts a ContactSyncRunnable2 to the settings screen's handler, which moves
 * the work from the Timer thread onto that handler's thread.
 */
package com.dalmelin;

import java.util.TimerTask;

class NetworkUsageTimerTask extends TimerTask {
    final SettingsNetworkUsage settings;

    NetworkUsageTimerTask(SettingsNetworkUsage settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        SettingsNetworkUsage.getHandler(settings).post(new ContactSyncRunnable2(this));
    }
}
