/*
 * Deferred step that, when run, passes its captured int value to the static
 * GoogleDriveService.setNetworkSetting.
 */
package com.dalmelin.gdrive;

class SettingsFrequencyRunnable implements Runnable {
    final SettingsGoogleDrive settings;
    final int frequency;

    SettingsFrequencyRunnable(SettingsGoogleDrive settings, int frequency) {
        this.settings = settings;
        this.frequency = frequency;
    }

    @Override
    public void run() {
        GoogleDriveService.setNetworkSetting(this.frequency);
    }
}
