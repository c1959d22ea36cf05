/*
 * Tied to a button on the settings screen: a click retries only when external storage reports free
 * bytes and the screen has a bound service.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.App;

/** The media restore stopped for lack of space: once there is room again, it goes on. */
class DialogClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;
    final int errorCode;

    DialogClickListener(SettingsGoogleDrive settings, int errorCode) {
        this.settings = settings;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View view) {
        if (App.getExternalFreeBytes() > 0 && SettingsGoogleDrive.getDriveService(settings) != null) {
            // 10 is the no-error code, so the screen drops the storage error before restartWork
            // sets proceed and starts the work again.
            SettingsGoogleDrive.getDriveService(settings).setErrorCode(10);
            GoogleDriveService.restartWork();
        }
    }
}
