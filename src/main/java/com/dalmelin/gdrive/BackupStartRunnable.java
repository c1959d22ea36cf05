/*
 * Runs on a background executor: it sets the settings screen's drive service to state 10, then
 * starts a backup through GoogleDriveService.
 */
package com.dalmelin.gdrive;

class BackupStartRunnable
    implements Runnable
{
    BackupStartRunnable(DriveSettingsClickListener drivesettingsclicklistener)
    {
        listener = drivesettingsclicklistener;
    }

    @Override
    public void run()
    {
        SettingsGoogleDrive.getDriveService(listener.settings).setState(10);
        GoogleDriveService.startBackup();
    }

    final DriveSettingsClickListener listener;
}
