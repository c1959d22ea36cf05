/*
 * Re-registers push messaging on every broadcast it receives, without checking the intent.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdatedOurAppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		UpdatedAnyAppReceiver.reregisterPush();
	}
}
