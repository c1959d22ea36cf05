/*
 * Receives the binding to GoogleDriveService and publishes the bound service through
 * DeleteAccountConfirmation's static setter. On connect it stores the service taken from the
 * binder and opens the ConditionVariable so waiting threads resume. It then registers the given
 * DriveStateListener and asks the service to notify its listeners. On disconnect it closes the
 * variable first and then clears the stored service.
 */
package com.dalmelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.dalmelin.gdrive.DriveStateListener;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.gdrive.GoogleDriveServiceBinder;

final class GoogleDriveServiceConnection implements ServiceConnection
{
	final ConditionVariable connected;

	final DriveStateListener driveTask;

	/**
	 * @param connected A ConditionVariable to signal once the service is connected.
	 * @param driveTask The value to forward to the service once it's connected.
	 */
	GoogleDriveServiceConnection(ConditionVariable connected, DriveStateListener driveTask)
	{
		this.connected = connected;
		this.driveTask = driveTask;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{
		DeleteAccountConfirmation.setDriveService(((GoogleDriveServiceBinder) service).getService());

		// The variable opens before the listener is registered, so a thread blocked on it may
		// resume while registration is still under way.
		connected.open();

		DeleteAccountConfirmation.getDriveService().registerListener(driveTask);

		DeleteAccountConfirmation.getDriveService().notifyListeners();
	}

	@Override
	public void onServiceDisconnected(ComponentName className)
	{
		// Closing first makes later waits block until a new connection arrives, instead of passing
		// straight through to a cleared service.
		connected.close();

		DeleteAccountConfirmation.setDriveService((GoogleDriveService) null);
	}


}
