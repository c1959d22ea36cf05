/*
 * When run, sets the Drive service of the listener's settings to state 10, then tells
 * GoogleDriveService that settings changed.
 */
package com.dalmelin.gdrive;

class SettingsResetRunnable implements Runnable
{

    public void run()
    {
        SettingsGoogleDrive.getDriveService(owner.settings).setState(10);
        GoogleDriveService.notifySettingsChanged();
    }

    SettingsResetRunnable(SettingsBackupClickListener listener)
    {
        owner = listener;
    }

    final SettingsBackupClickListener owner;
}
