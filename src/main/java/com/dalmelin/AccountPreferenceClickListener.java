/*
 * Opens dialog 1 on the held SettingsAccount when the preference is clicked, and returns false so
 * the click is not reported as consumed.
 */
package com.dalmelin;

import android.preference.Preference;

class AccountPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final SettingsAccount account;

	AccountPreferenceClickListener(SettingsAccount settingsaccount) {
		account = settingsaccount;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		account.showDialog(1);
		return false;
	}
}
