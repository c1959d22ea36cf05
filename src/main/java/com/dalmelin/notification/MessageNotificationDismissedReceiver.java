/*
 * Handles the broadcast sent when a message notification is dismissed. onReceive reads the string
 * extra named by strings[0] and stores it in the shared-preferences file strings[1] under the key
 * strings[3]. It then logs the value after the strings[2] prefix and cancels the SessionManager
 * alarm. The static block builds that table when the class loads, before any broadcast can arrive.
 */
package com.dalmelin.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.SessionManager;
import com.lanvedor.util.Log;

public class MessageNotificationDismissedReceiver extends BroadcastReceiver
{
	/**
	 * Four entries at indices 0 to 3, filled by the static block; onReceive reads all four by
	 * fixed position.
	 */
	static final String[] strings;
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String stringExtra = intent.getStringExtra(MessageNotificationDismissedReceiver.strings[0]);
		// commit writes synchronously, so the value is on disk before the alarm is cancelled. A
		// missing extra stores null, which SharedPreferences treats as removing the key.
		App.getApplication().getSharedPreferences(MessageNotificationDismissedReceiver.strings[1], 0).edit().putString(MessageNotificationDismissedReceiver.strings[3], stringExtra).commit();
		Log.i(MessageNotificationDismissedReceiver.strings[2] + stringExtra);
		SessionManager.cancelAlarm();
	}
	
    // Decodes the XOR-encoded string table.
    static
    {
        final String[] values = new String[4];
        String s = "";
        // step starts at -1, so the first pass takes the default branch and fills index 0. Cases
        // 0, 1 and 2 then fill indices 1, 2 and 3, and case 2 publishes the array and ends the
        // loop.
        int step = -1;
        String[] target = values;
        int index = 0;
    decodeLoop:
        while (true)
        {
            final char[] charArray = s.toCharArray();
            int i = 0;
            for (int length = charArray.length; length > i; ++i)
            {
                final char c = charArray[i];
                final char key;
                // The key character repeats every five positions and is chosen by i modulo 5.
                switch (i % 5)
                {
                    case 0:
                    {
                        key = '5';
                        break;
                    }
                    case 1:
                    {
                        key = 'c';
                        break;
                    }
                    case 2:
                    {
                        key = '\u001e';
                        break;
                    }
                    case 3:
                    {
                        key = '\u0016';
                        break;
                    }
                    default:
                    {
                        key = ']';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ key);
            }
            final String decoded = GB.StartApp(new String(charArray).intern());
            switch (step)
            {
                case 0:
                {
                    final String value = decoded;
                    target[index] = value;
                    s = "";
                    index = 2;
                    target = values;
                    step = 1;
                    continue decodeLoop;
                }
                case 1:
                {
                    final String value = decoded;
                    target[index] = value;
                    s = "";
                    index = 3;
                    target = values;
                    step = 2;
                    continue decodeLoop;
                }
                case 2:
                {
                    final String value = decoded;
                    target[index] = value;
                    strings = values;
                    break decodeLoop;
                }
                default:
                {
                    final String value = decoded;
                    target[index] = value;
                    s = "";
                    index = 1;
                    target = values;
                    step = 0;
                    continue decodeLoop;
                }
            }
        }
    }
}
