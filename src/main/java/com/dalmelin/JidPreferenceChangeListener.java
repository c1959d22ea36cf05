/*
 * Handles a change to a list preference for one chat. The summary shows the entry label that
 * matches the new value, the value is saved for the activity's jid through
 * ChatSettingsStore.setLabel, and returning true lets the preference keep it.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

class JidPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final ChatSettingsStore store;
    final SettingsJidNotificationActivity activity;

    JidPreferenceChangeListener(SettingsJidNotificationActivity settingsJidNotificationActivity, ChatSettingsStore chatSettingsStore) {
        this.activity = settingsJidNotificationActivity;
        this.store = chatSettingsStore;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        // findIndexOfValue maps the chosen value back to its entry position. A value that is not
        // among the entry values gives -1, and indexing with it throws.
        preference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)].toString());
        this.store.setLabel(this.activity.getJid(), newValue.toString());
        return true;
    }
}
