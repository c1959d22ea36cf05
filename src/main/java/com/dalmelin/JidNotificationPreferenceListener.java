/*
 * Stores a per-chat archived flag whenever the screen's preference changes, then refreshes which
 * controls are enabled.
 */
package com.dalmelin;

import android.preference.Preference;

class JidNotificationPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsJidNotificationActivity activity;
    final ChatSettingsStore settings;

    JidNotificationPreferenceListener(SettingsJidNotificationActivity activity, ChatSettingsStore settings) {
        super();
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object nval) {
        // Only Boolean.TRUE stores true; null or any other value stores false.
        this.settings.setArchived(this.activity.getJid(), Boolean.TRUE.equals(nval));
        this.activity.updateEnabledState();
        // Returning true lets the preference keep the new value.
        return true;
    }
}
