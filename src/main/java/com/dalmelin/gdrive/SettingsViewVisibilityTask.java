/*
 * Returns the Drive settings screen to its idle layout. After logging, it shows the backup-now
 * button and hides the progress bar, the cancel and resume controls and the backup-now info. It
 * then reattaches the backup-now click listener and refreshes the backup info.
 */
package com.dalmelin.gdrive;

import android.view.View;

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
        SettingsGoogleDrive.getBackupNowButton(owner.settingsActivity).setVisibility(View.VISIBLE);
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getBackupNowInfo(owner.settingsActivity).setVisibility(View.GONE);
        // Reattaching puts the stored backup-now handler back in place in case the button was
        // given a different one.
        SettingsGoogleDrive.getBackupNowButton(owner.settingsActivity).setOnClickListener(
            SettingsGoogleDrive.getBackupNowListener(owner.settingsActivity)
        );
        SettingsGoogleDrive.refreshBackupInfo(owner.settingsActivity);
    }
}
