/*
 * Runnable that calls App.instance.closeApp() when run; the MissedCallNotifier it receives is only
 * stored.
 */
package com.dalmelin.notification;

import com.dalmelin.App;

class AppLaunchTask implements Runnable
{
	final MissedCallNotifier notifier;
	
	AppLaunchTask(final MissedCallNotifier notifier)
	{
		this.notifier = notifier;
	}
	
	@Override
	public void run()
	{
		App.instance.closeApp();
	}
}
