/*
 * Keeps GoogleDriveActivity in step with its bound Drive service. On connect it stores the service
 * taken from the binder, opens the activity's service-ready object and registers the restore
 * listener. On disconnect it undoes these steps in reverse order.
 */
package com.dalmelin.gdrive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class GoogleDriveServiceConnection implements ServiceConnection {
    final GoogleDriveActivity activity;
    
    GoogleDriveServiceConnection(GoogleDriveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to GoogleDriveServiceBinder, so any other IBinder type throws
        // ClassCastException here.
        GoogleDriveActivity.setService(activity, ((GoogleDriveServiceBinder) service).getService());
        GoogleDriveActivity.getServiceReady(activity).open();
        // The listener is added only after the service is stored, because getService reads that
        // stored field.
        GoogleDriveActivity.getService(activity).addListener(GoogleDriveActivity.getRestoreListener(activity));
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The listener is removed before the field is cleared, because removeListener needs the
        // stored service.
        GoogleDriveActivity.getService(activity).removeListener(GoogleDriveActivity.getRestoreListener(activity));
        GoogleDriveActivity.setService(activity, (GoogleDriveService) null);
        GoogleDriveActivity.getServiceReady(activity).close();
    }
}
