/*
 * Listens for changes to a list preference, shows the label of the chosen entry as its summary,
 * and saves the raw value through the settings store.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

class ListSummaryListener implements Preference.OnPreferenceChangeListener
{
    final SettingsJidNotificationActivity activity;
    final ChatSettingsStore saver;
    
    ListSummaryListener(final SettingsJidNotificationActivity activity, final ChatSettingsStore saver) {
        super();
        this.activity = activity;
        this.saver = saver;
    }
    
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        final ListPreference listPreference = (ListPreference)preference;
        // The new value must be one of the preference's entry values; an unknown value gives index
        // -1 and the array lookup throws.
        final int index = listPreference.findIndexOfValue((String)o);
        preference.setSummary((CharSequence)listPreference.getEntries()[index].toString());
        this.saver.setDisplayName(this.activity.getJid(), o.toString());
        // Returning true lets the preference keep the new value.
        return true;
    }
}
