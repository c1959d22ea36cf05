/*
 * Runs when the local backup ends and only asks the settings screen to start the Drive service,
 * passing true.
 */
package com.dalmelin.gdrive;

/** The local backup that the settings screen ran has ended well: the Drive backup starts from it. */
class BackupTaskCallback implements Runnable {
    final SettingsGoogleDrive settings;

    BackupTaskCallback(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.launchDriveService(settings, true);
    }
}
