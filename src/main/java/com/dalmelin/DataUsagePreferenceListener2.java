/*
 * Preference click handler that starts the network-usage settings screen from the data-usage
 * settings activity.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

class DataUsagePreferenceListener2 implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsDataUsage usage;

    DataUsagePreferenceListener2(SettingsDataUsage settingsdatausage) {
        usage = settingsdatausage;
    }

    public boolean onPreferenceClick(Preference preference) {
        usage.startActivity(new Intent(usage, SettingsNetworkUsage.class));
        // Returning false tells the Preference framework the click was not consumed by this
        // listener.
        return false;
    }
}
