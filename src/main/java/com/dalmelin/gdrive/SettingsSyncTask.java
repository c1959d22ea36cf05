package com.dalmelin.gdrive;

class SettingsSyncTask
        implements Runnable
{
    final SettingsHost host;

    SettingsSyncTask(SettingsHost paramSettingsHost)
    {
        this.host = paramSettingsHost;
    }

    @Override
    public void run()
    {
        SettingsGoogleDrive.getDriveService(this.host.settings).notifyListeners();
    }
}
