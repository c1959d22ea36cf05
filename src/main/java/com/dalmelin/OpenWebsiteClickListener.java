/*
 * On a dialog click, starts an ACTION_VIEW intent for a fixed web address from the held activity.
 * If no installed app can handle the address, startActivity throws ActivityNotFoundException.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gb.atnfas.GB;

final class OpenWebsiteClickListener implements DialogInterface.OnClickListener {

	/**
	 * Computed once when the class loads; onClick does not read it.
	 */
	private static final String decodedStrings;

	static {
		char[] obfuscated="".toCharArray();
		for (int i = 0; obfuscated.length > i; i++) {
			// Each character is XORed with one of five constants, chosen by its position modulo 5.
			obfuscated[i] = (char) (obfuscated[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 21 : 118) : 14) : 71) : 117));
		}
		decodedStrings = GB.StartApp(new String(obfuscated).intern());
	}

	final Activity activity;

	OpenWebsiteClickListener(Activity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://appsite.example/")));
	}
}
