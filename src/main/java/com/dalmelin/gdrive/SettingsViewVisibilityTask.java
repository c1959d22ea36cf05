package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class SettingsViewVisibilityTask implements Runnable {
    private static final String TAG = GB.StartApp("".intern());
    final GoogleDriveProgressPresenter owner;
    
    SettingsViewVisibilityTask(GoogleDriveProgressPresenter owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        Log.i(TAG);
        SettingsGoogleDrive.getBackupNowButton(owner.settingsActivity).setVisibility(0);
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getBackupNowInfo(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getBackupNowButton(owner.settingsActivity).setOnClickListener(
            SettingsGoogleDrive.getBackupNowListener(owner.settingsActivity)
        );
        SettingsGoogleDrive.refreshBackupInfo(owner.settingsActivity);
    }
}
