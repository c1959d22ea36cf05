/*
 * Runnable that asks SettingsGoogleDrive to request authorization for the stored email. It keeps
 * the settings screen and the email until run.
 */
package com.dalmelin.gdrive;

class SettingsRestoreRunnable implements Runnable {
    final String email;
    final SettingsGoogleDrive settings;

    SettingsRestoreRunnable(SettingsGoogleDrive drive, String str) {
        this.settings = drive;
        this.email = str;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.requestAuthorization(this.settings, this.email);
    }
}
