/*
 * Resets the Drive service's tokens through the static GoogleDriveService.resetTokens each time it
 * is run.
 */
package com.dalmelin.gdrive;

class DriveTokenResetRunnable implements Runnable {
    final SettingsGoogleDrive settings;

    DriveTokenResetRunnable(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        GoogleDriveService.resetTokens();
    }
}
