/*
 * Deferred step that requests authorization for a chosen account, calling
 * SettingsGoogleDrive.requestAuthorization with the listener's settings screen and the account
 * name.
 */
package com.dalmelin.gdrive;

class SettingsAccountRunnable implements Runnable {
    final DriveSettingsClickListener2 holder;
    final String accountName;

    SettingsAccountRunnable(DriveSettingsClickListener2 listener, String accountName) {
        this.holder = listener;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.requestAuthorization(this.holder.settings, this.accountName);
    }
}
