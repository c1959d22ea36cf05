/*
 * Refreshes push registration when a broadcast names this app's own package. reregisterPush wipes
 * the stored and pending GCM registration and, when App.me is set, starts a token refresh.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.dalmelin.gcm.GcmRegistrar;
import com.dalmelin.gcm.RegistrationIntentService;
import com.lanvedor.util.Log;

public class UpdatedAnyAppReceiver extends BroadcastReceiver {
	private static final String[] STRINGS;

	// Decodes the string table
	static {
		String[] encoded = { "", "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 113;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			strings[index] = GB.StartApp(new String(chars).intern());
		}
		STRINGS = strings;
	}

	public static void reregisterPush() {
		Log.i(STRINGS[2]);
		GcmRegistrar registrar = new GcmRegistrar(App.getApplication());
		registrar.clearRegistration();
		registrar.clearPendingRegistration();

		// Without App.me no refresh starts and only the final log runs.
		if (App.me != null) {
			Log.i(STRINGS[1]);
			RegistrationIntentService.startTokenRefresh(App.getApplication());
			if (!DialogToastActivity.debugMode) {
				return;
			}
		}

		Log.i(STRINGS[0]);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Compares the data URI's scheme-specific part with this package's name, ignoring other
		// packages; an intent without data makes getData() return null and this line throw.
		if (intent.getData().getSchemeSpecificPart()
				.equals(context.getPackageName())) {
			reregisterPush();
		}
	}
}
