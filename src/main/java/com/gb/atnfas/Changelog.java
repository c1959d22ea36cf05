/*
 * Builds, without showing it, a dialog titled GB.Version1 whose message is the gb_changelog string
 * looked up through GB.getString; its OK button has no listener, so it just closes the dialog.
 */
package com.gb.atnfas;

import android.app.AlertDialog;
import android.content.Context;

/** The mod's list of changes, shown from the update screen: the string resource gb_changelog. */
public class Changelog {
	final Context context;

	public Changelog(Context context) {
		this.context = context;
	}

	public AlertDialog getLogDialog() {
		return new AlertDialog.Builder(context).setTitle(GB.Version1)
				.setMessage(GB.getString("gb_changelog", context))
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
