/*
 * Touches views, so it has to run on the UI thread; it hides the progress bar, the cancel and
 * resume controls and the backup-now info, shows the error panel, then refreshes the backup info
 * so the panel shows current figures.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;

/** The settings screen leaves the progress view for the error view: only the backup information and the error stay. */
class FallbackErrorTask implements Runnable {
    final GoogleDriveProgressPresenter owner;

    FallbackErrorTask(GoogleDriveProgressPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getBackupNowInfo(owner.settingsActivity).setVisibility(View.GONE);
        owner.settingsActivity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(View.VISIBLE);
        SettingsGoogleDrive.refreshBackupInfo(owner.settingsActivity);
    }
}
