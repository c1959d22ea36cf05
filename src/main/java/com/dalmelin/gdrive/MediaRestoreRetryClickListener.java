package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

/** Google refused the account during the media restore: ask for the account's consent again, then go on. */
class MediaRestoreRetryClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;

    MediaRestoreRetryClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        final String account = GoogleDriveService.getSelectedAccount();
        if (account == null) {
            return;
        }
        AsyncExecutors.execute(new Runnable() {
            @Override
            public void run() {
                if (SettingsGoogleDrive.requestAuthorization(settings, account)
                        && SettingsGoogleDrive.getDriveService(settings) != null) {
                    SettingsGoogleDrive.getDriveService(settings).setErrorCode(10);
                    GoogleDriveService.restartWork();
                }
            }
        });
    }
}
