/*
 * Logs the message GoogleDriveHelper gives for a code, then reports that code as a restore error
 * on the presenter's settings activity.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ShowStatusRunnable implements Runnable {
    private static final String TAG;
    final GoogleDriveProgressPresenter owner;
    final int code;

    static {
        TAG = GB.StartApp("".intern());
    }

    ShowStatusRunnable(GoogleDriveProgressPresenter status, int errorCode) {
        owner = status;
        code = errorCode;
    }

    @Override
    public void run() {
        Log.i(TAG + GoogleDriveHelper.getMessageForCode(code));
        // The settings activity receives the raw code, not the message text.
        SettingsGoogleDrive.reportRestoreError(owner.settingsActivity, code);
    }
}
