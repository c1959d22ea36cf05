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
        SettingsGoogleDrive.idleViewOf(holder.settingsActivity).setVisibility(8);
        SettingsGoogleDrive.progressBarOf(holder.settingsActivity).setVisibility(0);
        SettingsGoogleDrive.progressBarOf(holder.settingsActivity).setIndeterminate(false);
        SettingsGoogleDrive.cancelButtonOf(holder.settingsActivity).setOnClickListener(listener);
        if (listener != null) {
            SettingsGoogleDrive.cancelButtonOf(holder.settingsActivity).setVisibility(0);
            if (GoogleDriveService.fallThrough) {
                SettingsGoogleDrive.cancelButtonOf(holder.settingsActivity).setVisibility(8);
            }
        } else {
            SettingsGoogleDrive.cancelButtonOf(holder.settingsActivity).setVisibility(8);
        }
        SettingsGoogleDrive.statusTextOf(holder.settingsActivity).setVisibility(0);
    }

    private static final String LOG_MESSAGE = GB.StartApp("");
}
