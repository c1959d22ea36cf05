/*
 * Handles taps on a shared contact's rows. In send mode a tap toggles the row's selection.
 * Otherwise it builds a URI from a fixed prefix and the row tag's description and starts an
 * activity with a fixed intent action.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import unnamed.TypeInfo;

class SharedContactClickListener2 implements View.OnClickListener {
	final ViewSharedContactActivity activity;

	SharedContactClickListener2(ViewSharedContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// In send mode the tap only changes selection and opens nothing.
		if (ViewSharedContactActivity.isSendMode(this.activity)) {
			ViewSharedContactActivity.toggleRow(this.activity, view);
			if (!DialogToastActivity.debugMode)
				return;
		}

		// Each row's tag must be a TypeInfo, or this cast throws.
		String description = ((TypeInfo) (TypeInfo) view.getTag()).description;

		StringBuilder builder;
		// The URI is stringTable[1] followed directly by the description, with no separator or
		// escaping added.
		builder = new StringBuilder().append(stringTable[1]).append(description);

		Intent intent = new Intent(stringTable[0], Uri.parse(builder.toString()));
		this.activity.startActivity(intent);
	}

	/**
	 * Both strings are built once below by XORing each character with a key cycling by position
	 * modulo 5, then interned and passed through GB.StartApp.
	 */
	private static final String[] stringTable;
	static {
		String[] encoded = { "", "" };
		String[] strings = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;

			for (int position = 0; length > position; position++) {
				char key;
				switch (position % 5) {
				case 0:
					key = (char) 41;
					break;
				case 1:
					key = (char) 50;
					break;
				case 2:
					key = (char) 4;
					break;
				case 3:
					key = (char) 61;
					break;
				default:
					key = (char) 107;
				}
				chars[position] = (char) (key ^ chars[position]);
			}
			strings[index] = GB.StartApp(new String(chars).intern());
		}
		stringTable = strings;
	}
}
