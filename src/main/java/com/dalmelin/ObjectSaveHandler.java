/*
 * Saves or deletes the cached session counts on the main thread. Message 1 is a save delayed by 2
 * seconds; message 2 removes pending saves and deletes the cache file and a stored preference.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

class ObjectSaveHandler extends Handler {
	private static final String[] stringTable;

	public ObjectSaveHandler() {
		// Bound to the main looper, so saves and deletes run one at a time in posting order.
		super(Looper.getMainLooper());
	}

	public void scheduleSave() {
		// Every call posts another delayed save, but handling one save removes the rest. Calls at
		// 0 ms and 500 ms produce a single write at about 2000 ms.
		sendEmptyMessageDelayed(1, 2000);
	}

	public void saveNow() {
		sendEmptyMessage(2);
	}

	@Override
	public void handleMessage(Message message) {
		boolean debugMode = DialogToastActivity.debugMode;
		try {
			switch (message.what) {
			case 1:
				removeMessages(1);
				// A pending delete wins, so nothing is written that is about to be removed.
				if (!hasMessages(2) || debugMode) {
					try {
						ObjectOutputStream stream;
						// Serializing under the counts lock keeps other code that locks counts
						// from changing the map mid-write; the delete below takes the same lock.
						synchronized (SessionManager.counts) {
							stream = new ObjectOutputStream(
									new FileOutputStream(
											SessionManager.getCacheFile()));
							stream
									.writeObject(SessionManager.counts);
							stream.close();
						}
						// The server name is stored as a preference only after the counts are
						// written.
						SessionManager.savePref(stringTable[0], stringTable[3],
								SessionManager.serverName);
						return;
					} catch (Exception e) {
						Log.errorWithException(stringTable[2], e);
						if (!debugMode) {
							return;
						}
					}
				} else {
					return;
				}
			case 2:
				// A delete cancels all queued saves as well as any other queued delete.
				removeMessages(1);
				removeMessages(2);
				synchronized (SessionManager.counts) {
					SessionManager.getCacheFile().delete();
				}
				SessionManager.removeStoredPref(stringTable[1],
						stringTable[4]);
				return;
			}
		} catch (Exception ex) {
			throw ex;
		}

	}

	static {
		// Five strings are built by XORing each character with a key cycling by position modulo 5,
		// then interned and passed through GB.StartApp.
		String[] encoded = { "", "", "", "", "" };
		String[] strings = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;

			for (int position = 0; length > position; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 46;
				}
				chars[position] = (char) (key ^ chars[position]);
			}
			strings[index] = GB.StartApp(new String(chars).intern());
		}
		stringTable = strings;
	}
}
