/*
 * Handler callback that pauses the app session on message 0 and resumes it on message 1, unless
 * the sticky StartupFlag is enabled. Only those two codes are reported as handled.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Message;

final class EventMessageCallback implements Handler.Callback
{
	@Override
	public boolean handleMessage(final Message message) {
		// Read again on every message. Both handled cases use it, so a StartupFlag must already
		// have been posted as sticky.
		final StartupFlag startupFlag = (StartupFlag) de.greenrobot.event.EventBus.getDefault().getStickyEvent(StartupFlag.class);
		boolean b = false;
		switch (message.what) {
		default:
			b = false;
			break;
		case 0:
			b = true;
			if (!startupFlag.enabled) {
				App.pauseSession();
				break;
			}
			break;
		case 1:
			b = true;
			if (!startupFlag.enabled) {
				App.resumeSession();
				break;
			}
			break;
		}
		return b;
	}
}
