/*
 * Re-applies a paused state by matching the backup-now status text against three pending messages.
 * The two backup wait-for-Wi-Fi messages call onBackupPausedForWifi, and the restore-unavailable
 * message calls onProgressC, each with zero counts.
 */
package com.dalmelin.gdrive;

import com.dalmelin.R;

class PendingStatusUpdater implements Runnable {
    final DriveEventListener holder;

    PendingStatusUpdater(DriveEventListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Read once, so every check in this run sees the same value; when false, the first
        // matching message ends the run.
        boolean fallThrough = GoogleDriveService.fallThrough;
        String pendingStatusNoDataStatus = holder.owner.settingsActivity.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_no_data_connection_available);
        String pendingStatusWifiStatus = holder.owner.settingsActivity.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_cellular_connection_available);
        String pendingStatusUnavailableStatus = holder.owner.settingsActivity.getString(R.string.settings_gdrive_restore_pending_on_wifi_not_available_message);
        // The text is read from the view again before each test, so a change made by an earlier
        // callback affects later matches.
        if (SettingsGoogleDrive.getBackupNowInfo(holder.owner.settingsActivity).getText().equals(pendingStatusNoDataStatus)) {
            holder.owner.onBackupPausedForWifi(0L, 0L);
            if (!fallThrough) {
                return;
            }
        }
        if (SettingsGoogleDrive.getBackupNowInfo(holder.owner.settingsActivity).getText().equals(pendingStatusWifiStatus)) {
            holder.owner.onBackupPausedForWifi(0L, 0L);
            if (!fallThrough) {
                return;
            }
        }
        if (SettingsGoogleDrive.getBackupNowInfo(holder.owner.settingsActivity).getText().equals(pendingStatusUnavailableStatus)) {
            holder.owner.onProgressC(0L, 0L);
            if (!fallThrough) {
                return;
            }
        }
        // Reached when fallThrough is set or nothing earlier matched. If the text still equals the
        // unavailable message after the call above, onProgressC runs a second time.
        if (SettingsGoogleDrive.getBackupNowInfo(holder.owner.settingsActivity).getText().equals(pendingStatusUnavailableStatus)) {
            holder.owner.onProgressC(0L, 0L);
        }
    }
}
