package com.dalmelin.gdrive;

import com.dalmelin.R;

/** The settings screen leaves the progress view for the error view: only the backup information and the error stay. */
class FallbackErrorTask implements Runnable {
    final GoogleDriveProgressPresenter owner;

    FallbackErrorTask(GoogleDriveProgressPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getBackupNowInfo(owner.settingsActivity).setVisibility(8);
        owner.settingsActivity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(0);
        SettingsGoogleDrive.refreshBackupInfo(owner.settingsActivity);
    }
}
