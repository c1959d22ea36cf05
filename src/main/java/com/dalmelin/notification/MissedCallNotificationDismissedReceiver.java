/*
 * Receives the broadcast sent when the missed-call notification is dismissed, logs a fixed message
 * and tells the MissedCallNotifier singleton to clear its missed calls.
 */
package com.dalmelin.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class MissedCallNotificationDismissedReceiver extends BroadcastReceiver
{
	/**
	 * Set once by the static block when the class loads.
	 */
	private static final String logTag;
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		Log.i(MissedCallNotificationDismissedReceiver.logTag);
		MissedCallNotifier.getInstance().clearMissedCalls();
	}
	
    // Decodes the XOR-encoded log string.
    static
    {
        // Unlike the receivers that build a table, this block produces a single string. Each
        // character is XORed with a key chosen by its position modulo 5, and the result is stored
        // in logTag.
        final char[] charArray = "".toCharArray();
        int i = 0;
        for (int length = charArray.length; length > i; ++i)
        {
            final char c = charArray[i];
            final char key;
            switch (i % 5)
            {
                case 0:
                {
                    key = '$';
                    break;
                }
                case 1:
                {
                    key = 'O';
                    break;
                }
                case 2:
                {
                    key = '(';
                    break;
                }
                case 3:
                {
                    key = 'J';
                    break;
                }
                default:
                {
                    key = 'b';
                    break;
                }
            }
            charArray[i] = (char)(c ^ key);
        }
        logTag = GB.StartApp(new String(charArray).intern());
    }
}
