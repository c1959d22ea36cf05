/*
 * Preference listener for a chat's notification ringtone. It stores the chosen URI string on the
 * ringtone preference and shows the ringtone's title as the summary. It also saves the value in
 * ChatSettingsStore under the activity's jid through setWallpaper.
 */
package com.dalmelin;

import android.preference.Preference;

import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.preference.WaRingtonePreference;

class NotificationRingtoneChangeListener implements Preference.OnPreferenceChangeListener {
   final SettingsJidNotificationActivity activity;
    final WaRingtonePreference preference;
    final ChatSettingsStore store;

    NotificationRingtoneChangeListener(SettingsJidNotificationActivity activity, WaRingtonePreference preference, ChatSettingsStore store) {
          this.activity = activity;
          this.preference = preference;
          this.store = store;
    }

    @Override
    public boolean onPreferenceChange(Preference prefs, Object newValue) {
        // newValue must be non-null, since toString is called on it.
        String ringTone = newValue.toString();
        this.preference.setRingtoneUri(ringTone);
        this.preference.setSummary(NotificationHelper.getRingtoneTitle(prefs.getContext(), ringTone));
        this.store.setWallpaper(this.activity.getJid(), ringTone);
        // Returning true lets the Preference framework accept and persist the new value too.
        return true;
    }
}
