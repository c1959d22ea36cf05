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
        SettingsGoogleDrive.getBackupInfoView(holder.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.getProgressBar(holder.settingsActivity).setVisibility(0);
        SettingsGoogleDrive.getProgressBar(holder.settingsActivity).setIndeterminate(false);
        SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setOnClickListener(listener);
        if (listener != null) {
            SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setVisibility(0);
            if (GoogleDriveService.fallThrough) {
                SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setVisibility(8);
            }
        } else {
            SettingsGoogleDrive.getCancelDownloadButton(holder.settingsActivity).setVisibility(8);
        }
        SettingsGoogleDrive.getBackupNowInfo(holder.settingsActivity).setVisibility(0);
    }

    private static final String LOG_MESSAGE = GB.StartApp("");
}
