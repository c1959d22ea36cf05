/*
 * Runs when the chosen account can't be accessed. It logs the account name, passes an error string
 * to the settings screen, sets the service mode to 0 and resets the backup summary text.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class AccountErrorRunnable implements Runnable {
    private static final String TAG;
    final AuthTokenRunnable owner;

    static {
        TAG = GB.StartApp("".intern());
    }

    AccountErrorRunnable(AuthTokenRunnable authRunnable) {
        owner = authRunnable;
    }

    @Override
    public void run() {
        Log.e(TAG + owner.accountName);
        owner.settings.onIndexChanged(R.string.settings_gdrive_unable_to_access_this_account);
        GoogleDriveService.setMode(0);
        // The summary takes the frequency label at the stored index, so it shows the schedule
        // again instead of an error.
        SettingsGoogleDrive.getBackupOptionsSummary(owner.settings).setText(SettingsGoogleDrive.getFrequencyOptions(owner.settings)[SettingsGoogleDrive.getFrequencyIndex(owner.settings)]);
    }
}
