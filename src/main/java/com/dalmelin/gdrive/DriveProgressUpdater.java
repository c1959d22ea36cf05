/*
 * Applies one progress update to the Google Drive settings screen: a percent for the bar, a status
 * text, and an optional click listener for the resume view, all read from the presenter's
 * settingsActivity when run.
 */
package com.dalmelin.gdrive;

import android.view.View;

class DriveProgressUpdater implements Runnable {
    final View.OnClickListener listener;
    final int progress;
    final GoogleDriveProgressPresenter holder;
    final String text;

    DriveProgressUpdater(GoogleDriveProgressPresenter googleDriveProgressPresenter, int i, String str, View.OnClickListener onClickListener) {
        holder = googleDriveProgressPresenter;
        progress = i;
        text = str;
        listener = onClickListener;
    }

    @Override
    public void run() {
        // A negative progress leaves the bar as it is, so -1 updates only the text and the resume
        // view.
        if (progress >= 0) {
            SettingsGoogleDrive.getProgressBar(holder.settingsActivity).setProgress(progress);
        }
        SettingsGoogleDrive.getBackupNowInfo(holder.settingsActivity).setText(text);
        // Set even when null, which removes any earlier listener from the resume view.
        SettingsGoogleDrive.getResumeDownloadView(holder.settingsActivity).setOnClickListener(listener);
        // A listener with the service not stopped leaves the view VISIBLE. A listener with
        // GoogleDriveService.stopped true is made visible and then GONE below. A null listener
        // gives GONE.
        if (listener != null) {
            SettingsGoogleDrive.getResumeDownloadView(holder.settingsActivity).setVisibility(View.VISIBLE);
            if (!GoogleDriveService.stopped) {
                return;
            }
        }
        SettingsGoogleDrive.getResumeDownloadView(holder.settingsActivity).setVisibility(View.GONE);
    }
}
