/*
 * Click handler for the name registration screen: it logs a fixed message, built once when the
 * class loads, then submits the entered name through RegisterName.callSubmitName.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class NextClickListener implements View.OnClickListener {
	private static final String messages;
	final RegisterName owner;

	static {
		char[] arrayOfChar = "".toCharArray();
		int m, n = arrayOfChar.length;
		// Each character is XORed with 124, 125, 103, 49 or 100, chosen by its position mod 5, and
		// the result passes once through GB.StartApp.
		for (int i = 0; n > i; i++) {
			char c = arrayOfChar[i];
			switch (i % 5) {
				case 0:
					m = 124;
					break;
				case 1:
					m = 125;
					break;
				case 2:
					m = 103;
					break;
				case 3:
					m = 49;
					break;
				default:
					m = 100;

			}
			arrayOfChar[i] = (char) (c ^ m);
		}
		String sss = new String(arrayOfChar).intern();
		messages = GB.StartApp(sss);
	}

	NextClickListener(RegisterName onClick) {
		this.owner = onClick;
	}

	public void onClick(View view) {
		Log.i(messages);
		RegisterName.callSubmitName(this.owner);
	}
}
