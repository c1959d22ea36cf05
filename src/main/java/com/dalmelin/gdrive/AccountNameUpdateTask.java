/*
 * Runnable that reads the current account name from GoogleDriveService and passes it, with the
 * owner listener's settings, to requestAuthorization.
 */
package com.dalmelin.gdrive;

class AccountNameUpdateTask implements Runnable {
    final SettingsClickListener owner;
    
    AccountNameUpdateTask(SettingsClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        String accountName = GoogleDriveService.getAccountName();
        SettingsGoogleDrive.requestAuthorization(owner.settings, accountName);
    }
}
