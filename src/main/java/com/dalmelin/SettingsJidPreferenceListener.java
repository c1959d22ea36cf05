/*
 * Handles a change to a chat's notification-tone list preference. It shows the chosen entry's
 * label as the summary and saves the new value as the tone for the activity's jid.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

class SettingsJidPreferenceListener implements Preference.OnPreferenceChangeListener {
    final ChatSettingsStore handler;
    final SettingsJidNotificationActivity activity;

    SettingsJidPreferenceListener(SettingsJidNotificationActivity settingsJidNotificationActivity, ChatSettingsStore chatSettingsStore) {
        this.activity = settingsJidNotificationActivity;
        this.handler = chatSettingsStore;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        ListPreference listPreference = (ListPreference) preference;
        // Precondition: obj must be one of the preference's entry values, because findIndexOfValue
        // returns -1 for anything else.
        preference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue((String) obj)].toString());
        this.handler.setNotificationTone(this.activity.getJid(), obj.toString());
        // Returning true lets the preference persist the new value as well.
        return true;
    }
}
