/*
 * On each ringtone change, updates the preference's URI and summary and saves the tone as the
 * custom tone for the activity's jid.
 */
package com.dalmelin;

import android.preference.Preference;

import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.preference.WaRingtonePreference;

class RingtonePreferenceListener implements Preference.OnPreferenceChangeListener {
    final WaRingtonePreference preference;
    final ChatSettingsStore store;
    final SettingsJidNotificationActivity activity;
	
    RingtonePreferenceListener(SettingsJidNotificationActivity settingsJidNotificationActivity, WaRingtonePreference waRingtonePreference, ChatSettingsStore settingsStore) {
        activity = settingsJidNotificationActivity;
        preference=waRingtonePreference;
        store=settingsStore;
    }

    /**
     * obj is the new URI string. The parameter only supplies the context for the title lookup.
     * Returning true accepts the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String obj_str = obj.toString();
        this.preference.setRingtoneUri(obj_str);
        this.preference.setSummary(NotificationHelper.getRingtoneTitle(preference.getContext(), obj_str));
        store.setCustomTone(activity.getJid(), obj_str);
        return true;
    }
}
