/*
 * Runnable that sets the given string as the account-name summary text on the Drive settings
 * screen and then refreshes the backup info.
 */
package com.dalmelin.gdrive;

class SettingsTextUpdateTask implements Runnable {
    final SettingsGoogleDrive settingsDrive;
    final String text;
    
    SettingsTextUpdateTask(SettingsGoogleDrive settingsDrive, String text) {
        this.settingsDrive = settingsDrive;
        this.text = text;
    }
    
    @Override
    public void run() {
        SettingsGoogleDrive.getAccountNameSummary(settingsDrive).setText(text);
        SettingsGoogleDrive.refreshBackupInfo(settingsDrive);
    }
}
