/*
 * Runnable that, when run, gets the drive service for the host's settings and calls
 * notifyListeners on it.
 */
package com.dalmelin.gdrive;

class SettingsSyncTask
        implements Runnable
{
    final SettingsHost host;

    SettingsSyncTask(SettingsHost host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        SettingsGoogleDrive.getDriveService(this.host.settings).notifyListeners();
    }
}
