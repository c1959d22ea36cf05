/*
 * Starts the restore flow on click. The activity's restore state is set to 27 before the
 * in-progress view and the restore title (with true) are shown, all through GoogleDriveActivity's
 * static helpers.
 */
package com.dalmelin.gdrive;

import android.view.View;

class RestoreButtonClickListener implements View.OnClickListener {
    final GoogleDriveActivity activity;

    RestoreButtonClickListener(GoogleDriveActivity googleDriveActivity) {
        activity = googleDriveActivity;
    }

    @Override
    public void onClick(View button) {
        GoogleDriveActivity.setRestoreStateFor(activity, 27);
        GoogleDriveActivity.showRestoreInProgressFor(activity);
        GoogleDriveActivity.showRestoreTitleFor(activity, true);
    }
}
