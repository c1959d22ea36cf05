/*
 * Debounced handler that opens a link from a location message. A URL without a scheme gets a
 * stored prefix, and the result is launched as an Intent with a stored action. If no activity can
 * handle the Intent, a toast is shown instead.
 */
package com.dalmelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;

class LocationLinkClickListener extends DebouncedClickListener {
	/**
	 * Two entries, filled once by the static block. Index 0 is the Intent action, and index 1 is
	 * the prefix for URLs without a scheme.
	 */
	private static final String[] urlStrings;

	final ConversationRowLocation row;

	final String url;

	// decode the string table
	static
	{
		String[] arrayOfString1 = new String[2];
		String str1 = "";
		int i = -1;
		String[] arrayOfString2 = arrayOfString1;
		int j = 0;
		// The counter i walks the slots. Starting at -1, the default branch fills slot 0 and moves
		// j to slot 1; case 0 then fills slot 1 and publishes the array. Each character is XORed
		// with one of five keys picked by its index mod 5, so index 6 reuses the key of index 1.
		while (true)
		{
			char[] arrayOfChar = str1.toCharArray();
			int m = arrayOfChar.length;
			for (int k = 0; m > k; k++)
			{
				char c = arrayOfChar[k];
				int n;
				switch (k % 5)
				{
				case 0:
					n = 0x2F;
					break;
				case 1:
					n = 0x44;
					break;
				case 2:
					n = 0x30;
					break;
				case 3:
					n = 0x6F;
					break;
				default:
					n = 0x13;
					break;
				}
				arrayOfChar[k] = (char)(n ^ c);
			}
			String str2 = GB.StartApp(new String(arrayOfChar).intern());
			switch (i)
			{
			case 0:
				arrayOfString1[j] = str2;
				urlStrings = arrayOfString2;
				break;
			default:
				arrayOfString1[j] = str2;
				j = 1;
				arrayOfString1 = arrayOfString2;
				str1 = "";
				i = 0;
				continue;
			}
			break;
		}
	}

	LocationLinkClickListener(ConversationRowLocation row, String url)
	{
		this.row = row;
		this.url = url;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		Uri parsed = Uri.parse(this.url);
		Uri uri;
		// A bare host and path with no "scheme:" part parses with a null scheme, so the prefix is
		// prepended and the string is parsed again.
		if (parsed.getScheme() == null)
			uri = Uri.parse(urlStrings[1] + this.url);
		else
			uri = parsed;
		Intent intent = new Intent(urlStrings[0], uri);
		try
		{
			this.row.getContext().startActivity(intent);
			return;
		}
		catch (ActivityNotFoundException e)
		{
			// When no activity handles the Intent, activity_not_found is toasted on the
			// application context instead of the exception propagating.
			App.showToastResId(App.getApplication().getApplicationContext(), R.string.activity_not_found, 0);
		}
	}
}
