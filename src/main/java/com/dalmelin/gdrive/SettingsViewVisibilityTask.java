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
        SettingsGoogleDrive.getRestoreButton(owner.settingsActivity).setVisibility(0);
        SettingsGoogleDrive.getSubtitleView(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getHeaderView(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getWarningView(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getDescriptionView(owner.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getRestoreButton(owner.settingsActivity).setOnClickListener(
            SettingsGoogleDrive.getRestoreClickListener(owner.settingsActivity)
        );
        SettingsGoogleDrive.refreshViews(owner.settingsActivity);
    }
}
