/*
 * Reacts to a language preference change: logs it, shows the chosen entry as the summary, stores
 * the language through LocaleManager, calls App.numberUtils.refresh and restarts the settings
 * screen.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class LocaleChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    final SettingsChat settings;
    private static final String logTag;

    static 
    {
    	String key="";
        
        char[] charArray = key.toCharArray();
        for (int j=0;(j<charArray.length);j++)
        	charArray[j] = (char)(((int)charArray[j]) ^ ((int)"io/h\35".charAt(j%5)));
        key = new String(charArray);
        logTag = GB.StartApp(key.intern() );
    }
    
    LocaleChangeListener(SettingsChat settingschat)
    {
        super();
        settings = settingschat;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        Log.i(new StringBuilder().append(logTag).append((String)obj).toString());
        ListPreference listpreference = (ListPreference)preference;
        int i = listpreference.findIndexOfValue((String)obj);
        preference.setSummary(listpreference.getEntries()[i]);
        // Index 0 means the device default: passing null makes setLanguage remove the stored
        // choice and fall back to Locale.getDefault().
        LocaleManager.setLanguage(i != 0 ? ((String) (obj)) : null);
        App.numberUtils.refresh();
        // Finishing and restarting with the same intent rebuilds the screen, so its text is loaded
        // again under the new configuration.
        settings.finish();
        settings.startActivity(settings.getIntent());
        return true;
    }
    
}
