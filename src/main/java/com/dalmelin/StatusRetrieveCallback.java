/*
 * Handler callback for a status-retrieve result. what 0 reports failure with a toast and a
 * listener notification; any other what reads a string from the Bundle in obj and passes it to
 * App.setRegistrationId. The Bundle key and the notification suffix come from a two-entry table
 * that the static initializer fills once.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;

class StatusRetrieveCallback implements Handler.Callback {
	final SetStatus setStatus;
	private static final String[] decodedStrings;

	StatusRetrieveCallback(SetStatus statusEditor) {
		setStatus = statusEditor;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean exit = DialogToastActivity.debugMode;
		// With debugMode set, the failure path falls through and also reads msg.obj as a Bundle.
		if (msg.what == 0) {
			App.showToastResId(App.getApplication(), R.string.status_retrieve_failed, 0);
			App.notifyListeners(App.getLastActivityTime() + decodedStrings[1]);
			if (!exit)
				return true;
		}
		// msg.obj must be a Bundle; null throws NullPointerException and any other object throws
		// ClassCastException.
		Bundle bundle = (Bundle) msg.obj;
		App.setRegistrationId(bundle.getString(decodedStrings[0]));
		// Returning true marks the message as handled, so the Handler skips its own handleMessage.
		return true;
	}

	static {
		// XOR-decodes the string table, one entry per pass
		String[] table = new String[2];
		String encoded = "";
		int state = -1;
		String[] result = table;
		int index = 0;
		// Runs two passes: the first, with state -1, stores slot 0 and sets state to 0; the second
		// stores slot 1, publishes the table and breaks out.
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 30;
					break;
				}
				chars[pos] = (char) (key ^ c);
			}

			String decoded = GB.StartApp(new String(chars).intern());
			switch (state) {
			case 0:
				table[index] = decoded;
				decodedStrings = result;
				break;
			default:
				table[index] = decoded;
				index = 1;
				table = result;
				encoded = "";
				state = 0;
				continue;
			}
			break;
		}
	}
}
