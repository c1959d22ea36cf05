/*
 * Reacts to a click on the settings entry by opening the change number overview from the account
 * settings screen, which it holds from construction.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

/** The account settings' "change number" entry: opens the change number overview. */
class ChangeNumberClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAccount settings;

    ChangeNumberClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.settings.startActivity(new Intent(this.settings, ChangeNumberOverview.class));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
