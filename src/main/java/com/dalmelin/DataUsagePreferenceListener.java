/*
 * Saves data-usage choices when the preference changes.
 */
package com.dalmelin;

import android.preference.Preference;

class DataUsagePreferenceListener implements Preference.OnPreferenceChangeListener
{
    final SettingsDataUsage settings;
    
    DataUsagePreferenceListener(final SettingsDataUsage settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        // The new value is cast to a CharSequence array, turned into a mask and stored under
        // preference id 1; returning true accepts the change.
        App.setPreferenceInt(1, SettingsDataUsage.entriesToMask((CharSequence[])o));
        return true;
    }
}
