/*
 * Puts the settings screen into its in-progress look. It hides the backup info, shows an
 * indeterminate progress bar and the status text, and wires the resume and cancel buttons to the
 * given listeners. A button ends up visible only when its listener is non-null and
 * GoogleDriveService.hideButtons is false.
 */
package com.dalmelin.gdrive;

import android.view.View;

class ButtonStateRunnable implements Runnable {
    final GoogleDriveProgressPresenter owner;
    final View.OnClickListener retryListener;
    final View.OnClickListener cancelListener;

    ButtonStateRunnable(GoogleDriveProgressPresenter progress, View.OnClickListener retry, View.OnClickListener cancel) {
        owner = progress;
        retryListener = retry;
        cancelListener = cancel;
    }

    @Override
    public void run() {
        // The static flag is read once, so both buttons use the same value even if the flag
        // changes during this run.
        boolean hideButtons = GoogleDriveService.hideButtons;
        SettingsGoogleDrive.getBackupInfoView(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setVisibility(View.VISIBLE);
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setIndeterminate(true);
        // The listener is set even when it is null, which removes any listener set on an earlier
        // run.
        SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setOnClickListener(retryListener);
        if(retryListener != null) {
            SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(View.VISIBLE);
            // The button is made visible first and hidden again when hideButtons is set. Retry
            // non-null with hideButtons false is the only case that leaves it shown.
            if (hideButtons) {
                SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(View.GONE);
            }
        }else{
            SettingsGoogleDrive.getResumeDownloadView(owner.settingsActivity).setVisibility(View.GONE);
        }
        if (cancelListener != null) {
            SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(View.VISIBLE);
            if (hideButtons) {
                SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(View.GONE);
            }
        }else{
            SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setVisibility(View.GONE);
        }
        SettingsGoogleDrive.getCancelDownloadButton(owner.settingsActivity).setOnClickListener(cancelListener);
        SettingsGoogleDrive.getBackupNowInfo(owner.settingsActivity).setVisibility(View.VISIBLE);
    }
}
