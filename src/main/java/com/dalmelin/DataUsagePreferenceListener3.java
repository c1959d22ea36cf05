/*
 * Saves a new multi-select choice under int preference 2 as the bitmask entriesToMask builds, and
 * returns true so the preference keeps the choice.
 */
package com.dalmelin;

import android.preference.Preference;

class DataUsagePreferenceListener3 implements Preference.OnPreferenceChangeListener {
    final SettingsDataUsage settings;

    DataUsagePreferenceListener3(SettingsDataUsage settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        App.setPreferenceInt(2, SettingsDataUsage.entriesToMask((CharSequence[]) newValue));
        return true;
    }
}
