/*
 * On click, resets the settings of the settings screen's drive service, then asks
 * GoogleDriveService to retry, so the retry starts from the reset settings.
 */
package com.dalmelin.gdrive;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final GoogleDriveProgressPresenter owner;

    ErrorRetryClickListener(GoogleDriveProgressPresenter progress) {
        owner = progress;
    }

    @Override
    public void onClick(View v) {
        SettingsGoogleDrive.getDriveService(owner.settingsActivity).getSettings().reset();
        GoogleDriveService.retry();
    }
}
