package com.dalmelin.gdrive;

class NewUserSetupRunnable implements Runnable {
    final NewUserSetupSaveListener holder;

    NewUserSetupRunnable(NewUserSetupSaveListener newUserSetupSaveListener) {
        this.holder = newUserSetupSaveListener;
    }

    @Override
    public void run() {
        GoogleDriveNewUserSetupActivity.scheduleBackup(GoogleDriveNewUserSetupActivity.getSelectedFrequency(this.holder.activity));
    }
}
