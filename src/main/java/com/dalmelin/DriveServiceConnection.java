/*
 * Bridges a bound GoogleDriveService to ChangeNumber through a ConditionVariable. On connect, the
 * service is stored through ChangeNumber.setDriveService and the condition is opened, which
 * releases threads waiting in block(). On disconnect, the condition is closed first and then the
 * service is cleared, so later waiters block until a new connection arrives.
 */
package com.dalmelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.gdrive.GoogleDriveServiceBinder;

class DriveServiceConnection implements ServiceConnection {
    final ConditionVariable condition;
    final ChangeNumberHandler2 owner;

    DriveServiceConnection(ChangeNumberHandler2 changeNumberHandler2, ConditionVariable conditionVariable) {
        this.owner = changeNumberHandler2;
        this.condition = conditionVariable;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be a GoogleDriveServiceBinder; any other binder type throws
        // ClassCastException here.
        ChangeNumber.setDriveService(((GoogleDriveServiceBinder) iBinder).getService());
        this.condition.open();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.condition.close();
        ChangeNumber.setDriveService((GoogleDriveService) null);
    }
}
