/*
 * Preference listener that retitles the font size preference with the display entry for the newly
 * chosen value and always accepts the change.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

class FontSizeChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    final SettingsChat settings;

    FontSizeChangeListener(SettingsChat settingschat)
    {
        super();
        settings = settingschat;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        ListPreference listpreference = (ListPreference)preference;
        // The new value must be one of the preference's entry values; otherwise findIndexOfValue
        // gives -1 and the entries lookup below throws.
        int i = listpreference.findIndexOfValue((String)obj);
        preference.setTitle(settings.getString(R.string.settings_font_size_with_value, new Object[] {
            listpreference.getEntries()[i].toString()
        }));
        return true;
    }
    
}
