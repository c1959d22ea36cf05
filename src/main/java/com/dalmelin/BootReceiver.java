/*
 * Handles a broadcast that this receiver is registered for. It logs a message. If the application
 * instance exists, it resets an integer preference to 0 and saves whether background data is
 * turned off. It then ends its own process unless the stored flag equals 3. The two texts it needs
 * are built once, in the static initializer, before any broadcast arrives.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class BootReceiver extends BroadcastReceiver
{
/**
 * Two-entry table filled by the static block: slot 0 is the log text and slot 1 is the system
 * service name passed to getSystemService.
 */
private static final String[] strings;

static
{
String[] _tmp_strings = new String[2];
int _tmp_index = 0;
int _tmp_idx = 0;
String[] _tmp = _tmp_strings;
String _tmp_string = "";

// Runs exactly two passes; _tmp_index 0 stores into slot 0 and moves on to slot 1, and the second
// pass stores slot 1, publishes the array and leaves the loop.
L2:
	while (true)
	{
		char[] _tmp_char = _tmp_string.toCharArray();
		int _tmp_count = _tmp_char.length;

		for (int i = 0; i < _tmp_count; ++i)
		{
			char _tmp_chr = _tmp_char[i];

			// Each character is XOR-ed with a key chosen by its position modulo 5, so position 7
			// uses the key for case 2.
			switch (i % 5)
			{
			case 0:
			{
				_tmp_chr = (char) (_tmp_chr ^ '6');
				break;
			}

			case 1:
			{
				_tmp_chr = (char) (_tmp_chr ^ '}');
				break;
			}

			case 2:
			{
				_tmp_chr = (char) (_tmp_chr ^ '/');
				break;
			}

			case 3:
			{
				_tmp_chr = (char) (_tmp_chr ^ '[');
				break;
			}

			default:
			{
				_tmp_chr = (char) (_tmp_chr ^ '0');
			}

			}

			_tmp_char[i] = _tmp_chr;
		}

		_tmp_string = new String(_tmp_char);
		// The interned text passes through GB.StartApp, and only that result is stored.
		_tmp_string = GB.StartApp(_tmp_string.intern());

		switch (_tmp_index)
		{
		case 1:
		{
			_tmp[_tmp_idx] = _tmp_string;
			
			strings = _tmp_strings;
			
			break L2;
		}

		default:
		{
			_tmp[_tmp_idx] = _tmp_string;
			_tmp_idx = 1;
			_tmp = _tmp_strings;
			_tmp_string = "";
			_tmp_index = 1;
		}

		}
	}
}

@Override
public void onReceive( Context context, Intent inbound )
{
	Log.i(strings[0]);

	if ( App.instance != null )
	{
		App.setIntPreference( App.getApplication(), 0 );

		// Store whether background data is disabled in the settings.
		ConnectivityManager local_manager =
			(ConnectivityManager) App.getApplication()
				.getSystemService(strings[1]);

		// Negated so the saved flag is true when background data is disabled.
		boolean flags = !local_manager.getBackgroundDataSetting();

		App.saveFlag( App.getApplication(),	flags );
	}

	// Checked even when App.instance was null; any stored value other than 3 terminates this
	// process.
	if ( App.getStoredFlag( App.getApplication() ) != 0x03 )
	{
		Process.killProcess( Process.myPid() );
	}
}
}
