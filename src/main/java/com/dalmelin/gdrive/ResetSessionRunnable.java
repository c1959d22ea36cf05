/*
 * Runnable wrapper around the static GoogleDriveService.restartWork, so the restart can be handed
 * to a thread or handler.
 */
package com.dalmelin.gdrive;

/** Storage access came back while a Drive transfer was waiting for it: the transfer starts again. */
class ResetSessionRunnable implements Runnable {
    final SettingsGoogleDrive settings;

    ResetSessionRunnable(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        GoogleDriveService.restartWork();
    }
}
