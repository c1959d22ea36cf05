/*
 * Schedules a backup at the frequency selected in the holder's new-user setup activity, reading
 * the selection when run executes, not when the runnable is built.
 */
package com.dalmelin.gdrive;

class NewUserSetupRunnable implements Runnable {
    final SetupButtonClickListener holder;

    NewUserSetupRunnable(SetupButtonClickListener newUserSetupSaveListener) {
        this.holder = newUserSetupSaveListener;
    }

    @Override
    public void run() {
        GoogleDriveNewUserSetupActivity.scheduleBackup(GoogleDriveNewUserSetupActivity.getSelectedFrequency(this.holder.activity));
    }
}
