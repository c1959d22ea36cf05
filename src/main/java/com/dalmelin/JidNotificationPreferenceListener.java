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
        this.settings.setArchived(SettingsJidNotificationActivity.getJid(this.activity), Boolean.TRUE.equals(nval));
        SettingsJidNotificationActivity.refreshSummary(this.activity);
        return true;
    }
}
