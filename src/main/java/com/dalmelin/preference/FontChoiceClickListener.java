/*
 * Handles a tap in the single-choice font dialog by recording the tapped index on the preference,
 * then closing the dialog.
 */
package com.dalmelin.preference;

import android.content.DialogInterface;

class FontChoiceClickListener implements DialogInterface.OnClickListener {
	final WaFontListPreference preference;

	FontChoiceClickListener(WaFontListPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WaFontListPreference.setSelectedIndex(preference, which);
		// Passing -1 (DialogInterface.BUTTON_POSITIVE) makes the preference treat the tap as a
		// confirmation.
		preference.onClick(dialog, -1);
		dialog.dismiss();
	}
}
