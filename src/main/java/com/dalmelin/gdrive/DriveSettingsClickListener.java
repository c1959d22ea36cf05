/*
 * Handles a click on the Drive settings screen by passing a BackupStartRunnable to
 * AsyncExecutors.execute, instead of doing the work inside the click handler.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class DriveSettingsClickListener
    implements View.OnClickListener
{
    DriveSettingsClickListener(SettingsGoogleDrive settingsgoogledrive)
    {
        settings = settingsgoogledrive;
    }

    @Override
    public void onClick(View view)
    {
        // The runnable keeps this listener so that it can reach the settings screen through the
        // settings field.
        AsyncExecutors.execute(new BackupStartRunnable(this));
    }

    final SettingsGoogleDrive settings;
}
