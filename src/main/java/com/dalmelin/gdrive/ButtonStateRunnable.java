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
        boolean hideButtons = GoogleDriveService.hideButtons;
        SettingsGoogleDrive.getBackupInfoView(owner.settingsActivity).setVisibility(View.GONE);
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setVisibility(View.VISIBLE);
        SettingsGoogleDrive.getProgressBar(owner.settingsActivity).setIndeterminate(true);
        SettingsGoogleDrive.getRetryButton(owner.settingsActivity).setOnClickListener(retryListener);
        if(retryListener != null) {
            SettingsGoogleDrive.getRetryButton(owner.settingsActivity).setVisibility(View.VISIBLE);
            if (hideButtons) {
                SettingsGoogleDrive.getRetryButton(owner.settingsActivity).setVisibility(View.GONE);
            }
        }else{
            SettingsGoogleDrive.getRetryButton(owner.settingsActivity).setVisibility(View.GONE);
        }
        if (cancelListener != null) {
            SettingsGoogleDrive.getCancelButton(owner.settingsActivity).setVisibility(View.VISIBLE);
            if (hideButtons) {
                SettingsGoogleDrive.getCancelButton(owner.settingsActivity).setVisibility(View.GONE);
            }
        }else{
            SettingsGoogleDrive.getCancelButton(owner.settingsActivity).setVisibility(View.GONE);
        }
        SettingsGoogleDrive.getCancelButton(owner.settingsActivity).setOnClickListener(cancelListener);
        SettingsGoogleDrive.getStatusText(owner.settingsActivity).setVisibility(View.VISIBLE);
    }
}
