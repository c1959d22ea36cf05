/*
 * Turns the selected data-usage entries into a bitmask, stores it as int preference 3, and opens
 * dialog 1 when bit 4 is set. It always accepts the change.
 */
package com.dalmelin;

import android.preference.Preference;

class DataUsageChangeListener implements Preference.OnPreferenceChangeListener {

	final SettingsDataUsage usage;

	DataUsageChangeListener(SettingsDataUsage settingsdatausage) {
		usage = settingsdatausage;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		int i = SettingsDataUsage.entriesToMask((CharSequence[]) (CharSequence[]) obj);
		App.setPreferenceInt(3, i);
		// For example, a mask of 5 (binary 101) opens the dialog, but a mask of 3 (binary 011)
		// does not.
		if ((i & 4) != 0) {
			usage.showDialog(1);
		}
		return true;
	}
}
