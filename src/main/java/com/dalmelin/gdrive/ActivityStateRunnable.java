/*
 * Waits until the activity's service is ready. If the restore state is then 11 or 12, it resets
 * the state to 10 and tells the activity to accept the backup.
 */
package com.dalmelin.gdrive;

class ActivityStateRunnable implements Runnable {
    final GoogleDriveActivity activity;

    ActivityStateRunnable(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public void run() {
        boolean ys = false;
        // Blocks this thread on the activity's readiness object, so the service is not touched
        // before it is ready.
        GoogleDriveActivity.getServiceReady(this.activity).block();
        if (GoogleDriveActivity.getService(this.activity).getRestoreState() == 11) {
            ys = true;
        } else if (GoogleDriveActivity.getService(this.activity).getRestoreState() == 12) {
            ys = true;
        }
        if (ys) {
            // The state is reset to 10 before acceptBackupFor runs, so the acceptance step sees 10
            // rather than 11 or 12.
            GoogleDriveActivity.getService(this.activity).setRestoreState(10);
            GoogleDriveActivity.acceptBackupFor(this.activity);
        }
    }
}
