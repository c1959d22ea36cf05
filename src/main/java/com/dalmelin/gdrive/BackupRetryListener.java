/*
 * Resumes a paused transfer when connectivity changes. The constructor registers the object on the
 * default EventBus, and each NetworkSnapshot then reaches onEventAsync on a background thread. If
 * the owner's state is 28 or 16 while App.getNetworkClass() is 2 or 0, the state becomes 10. The
 * owner is then re-notified with its progress and 100 as the total, through onProgressC or
 * onBackupPausedForWifi respectively.
 */
package com.dalmelin.gdrive;

import com.dalmelin.App;
import com.dalmelin.NetworkSnapshot;

class BackupRetryListener {
    final GoogleDriveNotificationManager owner;

    BackupRetryListener(GoogleDriveNotificationManager manager) {
        owner = manager;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void onEventAsync(NetworkSnapshot network) {
        if (((Integer) GoogleDriveNotificationManager.getState(owner).get()).intValue() == 28 && (App.getNetworkClass() == 2 || App.getNetworkClass() == 0)) {
            GoogleDriveNotificationManager.getState(owner).set(10);
            owner.onProgressC(GoogleDriveNotificationManager.getProgress(owner), 100);
        }
        if (((Integer) GoogleDriveNotificationManager.getState(owner).get()).intValue() == 16 && (App.getNetworkClass() == 2 || App.getNetworkClass() == 0)) {
            GoogleDriveNotificationManager.getState(owner).set(10);
            owner.onBackupPausedForWifi(GoogleDriveNotificationManager.getProgress(owner), 100);
        }
    }
}
