/*
 * Turns outcome messages from an account-deletion request into UI on the main thread. what 1 opens
 * DeleteAccountFeedback and finishes the activity, what 2 shows a mismatch error, and what 3 or 4
 * shows dialog 109; each of these cases first removes dialog 1. The activity is held only through
 * a weak reference, so a message that arrives after it is gone is logged and its UI work is
 * skipped. The static initializer fills the five log strings before any message is handled.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

final class DeleteAccountHandler2 extends Handler {
	private static final String[] decodedStrings;
	private final WeakReference activityRef;

	public DeleteAccountHandler2(DeleteAccount deleteAccount) {
		// Bound to the main looper, so the activity calls run on the UI thread whichever thread
		// sends the message.
		super(Looper.getMainLooper());
		activityRef = new WeakReference(deleteAccount);
	}

	@Override
	public void handleMessage(Message msg) {
		final boolean exit = DialogToastActivity.debugMode;
		DeleteAccount activity = (DeleteAccount) activityRef.get();
		// Logged once here; each case below returns early on a null activity, except case 4, which
		// only skips its UI calls.
		if (activity == null) Log.w(decodedStrings[4] + msg);
		switch (msg.what) {
		case 1:
			Log.w(decodedStrings[3]);
			// Drops any queued what-4 message, so a pending failure cannot show dialog 109 after
			// this outcome has been handled.
			removeMessages(4);
			if (activity == null) return;
			activity.removeDialog(1);
			activity.startActivity(new Intent(activity, DeleteAccountFeedback.class));
			activity.finish();
			// With debugMode off, each case returns here; with it on, control falls through into
			// the next case.
			if (!exit) return;
		case 2:
			Log.w(decodedStrings[0]);
			removeMessages(4);
			if (activity == null) return;
			activity.removeDialog(1);
			activity.onIndexChanged(R.string.delete_account_mismatch);
			if (!exit) return;
		case 3:
			Log.e(decodedStrings[2]);
			if (activity == null) return;
			activity.removeDialog(1);
			activity.showDialog(109);
			if (!exit) return;
		case 4:
			Log.e(decodedStrings[1]);
			removeMessages(4);
			if (activity != null) {
				activity.removeDialog(1);
				activity.showDialog(109);
			}
			return;
		}
	}

	static {
		// XOR-decodes the string table, one entry per pass
		String[] table = new String[5];
		String encoded = "";
		int state = -1;
		String[] result = table;
		int index = 0;
		// Five passes: state goes -1, 0, 1, 2, 3 while index goes 0 to 4, so each pass stores the
		// next slot; the pass with state 3 publishes the table and leaves the loop.
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 17;
					break;
				}
				chars[pos] = (char) (key ^ c);
			}

			String decoded = GB.StartApp(new String(chars).intern());
			switch (state) {
			case 0:
				table[index] = decoded;
				encoded = "";
				index = 2;
				table = result;
				state = 1;
				continue;
			case 1:
				table[index] = decoded;
				encoded = "";
				index = 3;
				table = result;
				state = 2;
				continue;
			case 2:
				table[index] = decoded;
				index = 4;
				table = result;
				encoded = "";
				state = 3;
				continue;
			case 3:
				table[index] = decoded;
				decodedStrings = result;
				break;
			default:
				table[index] = decoded;
				encoded = "";
				index = 1;
				table = result;
				state = 0;
				continue;
			}
			break;
		}
	}
}
