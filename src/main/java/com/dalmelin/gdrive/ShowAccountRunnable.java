/*
 * Runnable that calls GoogleDriveActivity.waitForRestoreFileFor with the stored activity, account
 * name and the fixed value 4.
 */
package com.dalmelin.gdrive;

class ShowAccountRunnable implements Runnable {
    final GoogleDriveActivity activity;
    final String accountName;

    ShowAccountRunnable(GoogleDriveActivity googleDriveActivity, String account){
        activity = googleDriveActivity;
        accountName = account;
    }

    @Override
    public void run() {
        GoogleDriveActivity.waitForRestoreFileFor(activity, accountName, 4);
    }
}
