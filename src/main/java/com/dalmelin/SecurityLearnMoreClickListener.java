/*
 * Debounced handler on the security settings screen that launches a learn-more page. The page URI
 * is built from stored fragments plus the current language and country codes, and the Intent is
 * started through App.startActivitySafely.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;

class SecurityLearnMoreClickListener extends DebouncedClickListener {
	/**
	 * Three entries, filled once by the static block. Index 1 is the Intent action; indexes 2 and
	 * 0 are the URI pieces placed before the language code and before the country code.
	 */
	private static final String[] intentStrings;

	final SettingsSecurity security;

	// decode the string table
	static
	{
		String[] arrayOfString1 = new String[3];
		String str1 = "";
		int i = -1;
		String[] arrayOfString2 = arrayOfString1;
		int j = 0;
		// The counter i moves the fill through slots 0, 1 and 2. The default branch fills slot 0,
		// case 0 fills slot 1, and case 1 fills slot 2 and publishes the array. Each character is
		// XORed with one of five keys chosen by its index mod 5.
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
					n = 0x69;
					break;
				case 1:
					n = 0x72;
					break;
				case 2:
					n = 0x72;
					break;
				case 3:
					n = 0x3F;
					break;
				default:
					n = 0x46;
					break;
				}
				arrayOfChar[k] = (char)(n ^ c);
			}
			String str2 = GB.StartApp(new String(arrayOfChar).intern());
			switch (i)
			{
			case 0:
				arrayOfString1[j] = str2;
				j = 2;
				arrayOfString1 = arrayOfString2;
				str1 = "";
				i = 1;
				continue;
			case 1:
				arrayOfString1[j] = str2;
				intentStrings = arrayOfString2;
				break;
			default:
				arrayOfString1[j] = str2;
				str1 = "";
				j = 1;
				arrayOfString1 = arrayOfString2;
				i = 0;
				continue;
			}
			break;
		}
	}

	SecurityLearnMoreClickListener(SettingsSecurity paramSettingsSecurity)
	{
		this.security = paramSettingsSecurity;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		// With language code L and country code C, the URI reads entry 2, then L, then entry 0,
		// then C.
		Intent localIntent = new Intent(intentStrings[1], 
				Uri.parse(intentStrings[2] 
						+ LocaleManager.getLanguageCode() 
						+ intentStrings[0] 
						+ LocaleManager.getCountryCode()
				));
		App.startActivitySafely(this.security, localIntent);
	}
}
