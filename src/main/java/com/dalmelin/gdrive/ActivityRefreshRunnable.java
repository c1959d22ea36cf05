/*
 * Runnable holding an AccountAddTask; when run it may hide the backup error view on the task's
 * request activity.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;

/** The account was added again: the restore screen no longer shows the account error. */
class ActivityRefreshRunnable implements Runnable {
    final AccountAddTask task;

    ActivityRefreshRunnable(AccountAddTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The view is hidden only when canShowDialog returns false for that activity.
        if (!GoogleDriveHelper.canShowDialog(task.request.activity)) {
            task.request.activity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(View.GONE);
        }
    }
}
