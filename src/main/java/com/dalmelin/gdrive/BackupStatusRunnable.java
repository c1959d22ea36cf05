/*
 * Sets the drive service of the listener's settings screen to state 10, then asks
 * GoogleDriveService to refresh its state.
 */
package com.dalmelin.gdrive;

class BackupStatusRunnable implements Runnable {
    final BackupClickListener2 owner;

    BackupStatusRunnable(BackupClickListener2 clickListener) {
        owner = clickListener;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.getDriveService(owner.drive).setState(10);
        GoogleDriveService.refreshState();
    }
}
