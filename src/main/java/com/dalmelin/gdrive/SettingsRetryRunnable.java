package com.dalmelin.gdrive;

/** Asks Google again for the selected account's consent and, once given, starts the Drive backup again. */
class SettingsRetryRunnable implements Runnable {
    final SettingsGoogleDrive settings;

    SettingsRetryRunnable(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        String account = GoogleDriveService.getSelectedAccount();
        if (account != null && SettingsGoogleDrive.requestAuthorization(settings, account)) {
            SettingsGoogleDrive.launchDriveService(settings, true);
        }
    }
}
