/*
 * Calls waitForRestoreFileFor with argument 1 for the activity and account taken from the
 * ChooseAccountClickListener. The backup is accepted only when that call returns true.
 */
package com.dalmelin.gdrive;

class RestoreRequestRunnable implements Runnable {
    final ChooseAccountClickListener restoreInfo;

    RestoreRequestRunnable(ChooseAccountClickListener listener) {
        restoreInfo = listener;
    }

    @Override
    public void run() {
        if (GoogleDriveActivity.waitForRestoreFileFor(restoreInfo.activity, restoreInfo.accountName, 1)) {
            GoogleDriveActivity.acceptBackupFor(restoreInfo.activity);
        }
    }
}
