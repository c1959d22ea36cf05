package com.dalmelin;

import android.preference.Preference;

class DataUsagePreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsDataUsage settings;

    DataUsagePreferenceListener(SettingsDataUsage settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        App.setAutoDownloadSetting(2, SettingsDataUsage.getSelectionMask((CharSequence[]) newValue));
        return true;
    }
}
