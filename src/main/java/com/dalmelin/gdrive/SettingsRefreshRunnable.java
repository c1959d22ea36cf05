/*
 * Runnable form of SettingsGoogleDrive.refreshBackupInfo for the given screen, so the refresh can
 * be posted to another thread's queue.
 */
package com.dalmelin.gdrive;

/** Shows the settings screen's backup figures again, on the screen's thread. */
class SettingsRefreshRunnable implements Runnable {
    final SettingsGoogleDrive settings;

    SettingsRefreshRunnable(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.refreshBackupInfo(settings);
    }
}
