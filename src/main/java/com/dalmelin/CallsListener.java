/*
 * Reacts to protocol callbacks for a calls screen: a status change, or an acknowledgement not
 * claimed by Voip.isCallHandled, logs a line and asks CallsFragment to start a reload for the
 * fragment given at construction, while errors and timeouts are ignored. The static initializer
 * fills the two-entry log table once, when the class is initialised, so it is ready before any
 * callback reads it.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class CallsListener implements ProtocolCallback {
	/**
	 * Fragment passed to CallsFragment.startLoadFor on every reload; set once in the constructor.
	 */
	final CallsFragment callsFragment;
	private static final String[] decodedStrings;

	CallsListener(CallsFragment CallsFragment) {
		callsFragment = CallsFragment;
	}

	@Override
	public void onError(MediaAttachment message) {
	}

	@Override
	public void onStatusChanged(MediaAttachment message) {
		Log.i(decodedStrings[0]);
		CallsFragment.startLoadFor(callsFragment);
	}

	@Override
	public void onTimeout(String messageId, long duration) {
	}

	@Override
	public void onAcknowledged(MediaAttachment message) {
		Log.i(decodedStrings[1]);
		// The reload is skipped when Voip.isCallHandled returns true for the acknowledged message.
		if (!Voip.isCallHandled(message))
			CallsFragment.startLoadFor(callsFragment);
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
				// The key repeats every five characters by position, so positions 0 and 5 both use
				// 35.
				switch (pos % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 89;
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
