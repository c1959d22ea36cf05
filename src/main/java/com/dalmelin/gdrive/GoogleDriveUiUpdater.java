/*
 * Runnable that finishes wiring the activity to its service once the service is ready. It blocks
 * on the activity's readiness condition, sets restore state 24, passes whichever of the listener's
 * account name, callbacks and account info are non-null to the service, and finally accepts the
 * backup.
 */
package com.dalmelin.gdrive;

class GoogleDriveUiUpdater implements Runnable {
    final BackupStartClickListener listener;

    GoogleDriveUiUpdater(BackupStartClickListener activity) {
        this.listener = activity;
    }

    @Override
    public void run() {
        // The calling thread waits here until the condition opens, so the service calls below
        // happen only after that.
        GoogleDriveActivity.getServiceReady(this.listener.activity).block();
        GoogleDriveActivity.setRestoreStateFor(this.listener.activity, 24);
        if (this.listener.accountName != null) {
            GoogleDriveActivity.getService(this.listener.activity).setAccountName(this.listener.accountName);
        }
        if (this.listener.statusCallback != null) {
            GoogleDriveActivity.getService(this.listener.activity).registerStatusCallback(this.listener.statusCallback);
        }
        if (this.listener.dialogHelper.primaryCallback != null) {
            GoogleDriveActivity.getService(this.listener.activity).registerPrimaryCallback(this.listener.dialogHelper.primaryCallback);
        }
        if (this.listener.dialogHelper.secondaryCallback != null) {
            GoogleDriveActivity.getService(this.listener.activity).registerSecondaryCallback(this.listener.dialogHelper.secondaryCallback);
        }
        // This block and the next test the same field, so setRestoreInfo runs only after account
        // info has been set and applied on the service.
        if (this.listener.accountInfo != null) {
            GoogleDriveActivity.getService(this.listener.activity).setAccountInfo(this.listener.accountInfo);
            GoogleDriveActivity.getService(this.listener.activity).applyAccountInfo();
        }
        if (this.listener.accountInfo != null) {
            GoogleDriveActivity.setRestoreInfo(this.listener.activity, this.listener.dialogHelper);
        }
        // Runs whether or not any of the optional values were present.
        GoogleDriveActivity.acceptBackupFor(this.listener.activity);
    }
}
