/*
 * Starts SettingsSecurity when the preference is clicked, using SettingsAccount as both the
 * context and the launching activity. Returning true marks the click as handled.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

class SecurityPreferenceClickListener
        implements Preference.OnPreferenceClickListener
{
    SecurityPreferenceClickListener(SettingsAccount paramSettingsAccount)
    {
        this.settings = paramSettingsAccount;
    }

    final SettingsAccount settings;

    @Override
    public boolean onPreferenceClick(Preference paramPreference)
    {
        Intent localIntent = new Intent(this.settings, SettingsSecurity.class);
        this.settings.startActivity(localIntent);
        return true;
    }
}
