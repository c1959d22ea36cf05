/*
 * Logs the given message after TAG and writes it into the backup-now info text view of the
 * presenter's settings activity.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class SetStatusTextRunnable implements Runnable {
    private static final String TAG;
    final String text;
    final GoogleDriveProgressPresenter owner;

    static {
        TAG = GB.StartApp("".intern());
    }

    SetStatusTextRunnable(GoogleDriveProgressPresenter progress, String mainNotificationMessage) {
        owner = progress;
        text = mainNotificationMessage;
    }

    @Override
    public void run() {
        Log.i(TAG + text);
        // The view is set directly, so this must run on the UI thread.
        SettingsGoogleDrive.getBackupNowInfo(owner.settingsActivity).setText(text);
    }
}
