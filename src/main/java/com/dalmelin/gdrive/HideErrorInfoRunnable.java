/*
 * Runnable that hides the backup error info view, found by id on the presenter's settings
 * activity.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;

class HideErrorInfoRunnable implements Runnable {
    final GoogleDriveProgressPresenter owner;

    HideErrorInfoRunnable(GoogleDriveProgressPresenter error) {
        owner = error;
    }

    @Override
    public void run() {
        owner.settingsActivity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(View.GONE);
    }
}
