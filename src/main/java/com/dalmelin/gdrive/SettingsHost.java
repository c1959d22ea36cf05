/*
 * ServiceConnection for the settings screen. On connect it stores the bound GoogleDriveService on
 * the screen, subscribes the screen's listener, opens the restore lock and starts a sync task in
 * the background. On disconnect it undoes these steps and leaves the lock closed.
 */
package com.dalmelin.gdrive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvedor.util.AsyncExecutors;

/** The settings screen's tie to the Drive service: it listens to the service while bound. */
class SettingsHost implements ServiceConnection {
    final SettingsGoogleDrive settings;

    SettingsHost(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a GoogleDriveServiceBinder, or the cast throws.
        GoogleDriveService service = ((GoogleDriveServiceBinder) binder).getService();
        SettingsGoogleDrive.setDriveService(settings, service);
        service.registerListener(SettingsGoogleDrive.getDriveListener(settings));
        // Opened only after the service is stored and the listener registered, so code gated by
        // the lock finds both in place.
        SettingsGoogleDrive.getRestoreLock(settings).open();
        AsyncExecutors.execute(new SettingsSyncTask(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        GoogleDriveService service = SettingsGoogleDrive.getDriveService(settings);
        if (service != null) {
            service.removeListener(SettingsGoogleDrive.getDriveListener(settings));
        }
        SettingsGoogleDrive.setDriveService(settings, null);
        SettingsGoogleDrive.getRestoreLock(settings).close();
    }
}
