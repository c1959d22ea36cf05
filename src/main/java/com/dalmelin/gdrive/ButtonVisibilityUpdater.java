/*
 * Switches the Google Drive settings screen into its progress layout when run. It hides the backup
 * info and shows a determinate progress bar and the backup-now status text. The cancel button gets
 * the given listener. Every view is fetched through static SettingsGoogleDrive getters from the
 * holder's settingsActivity.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ButtonVisibilityUpdater implements Runnable {
    final View.OnClickListener listener;
    final GoogleDriveProgressPresenter holder;

    ButtonVisibilityUpdater(GoogleDriveProgressPresenter holder, View.OnClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.i(LOG_MESSAGE);
        SettingsGoogleDrive.getBackupInfoView(holder.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getProgressBar(holder.settingsActivity).setVisibility(View.VISIBLE);
        SettingsGoogleDrive.getProgressBar(holder.settingsActivity).setIndeterminate(false);
        // The listener is assigned even when it is null, which clears any earlier click handler; a
        // null listener also leaves the button hidden.
        SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setOnClickListener(listener);
        if (listener != null) {
            SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setVisibility(View.VISIBLE);
            // When the shared GoogleDriveService.fallThrough flag is set, the button is hidden
            // again right after being shown, so it ends up gone.
            if (GoogleDriveService.fallThrough) {
                SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setVisibility(View.GONE);
            }
        } else {
            SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setVisibility(View.GONE);
        }
        SettingsGoogleDrive.getBackupNowInfo(holder.settingsActivity).setVisibility(View.VISIBLE);
    }

    private static final String LOG_MESSAGE = GB.StartApp("");
}
