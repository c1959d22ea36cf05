/*
 * Preference click listener that logs a fixed message followed by the checkbox's checked state as
 * read at click time; it changes no settings itself.
 */
package com.dalmelin;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DataUsageCheckListener implements Preference.OnPreferenceClickListener {
    private static final String string;
    final CheckBoxPreference checkBox;
    final SettingsDataUsage settings;

    DataUsageCheckListener(SettingsDataUsage settingsDataUsage, CheckBoxPreference checkBoxPreference) {
        this.settings = settingsDataUsage;
        this.checkBox = checkBoxPreference;
    }

    /**
     * Returning true tells the preference framework that the click has been handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        Log.logInfo(string + this.checkBox.isChecked());
        return true;
    }

    static {
        // Each character is XORed with a key chosen by index mod 5, and index 4 keeps the default
        // key 'S'; the result passes through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            char c2 = 'S';
            switch (i % 5) {
                case 0:
                    c2 = 13;
                    break;
                case 1:
                    c2 = 10;
                    break;
                case 2:
                    c2 = 55;
                    break;
                case 3:
                    c2 = '*';
                    break;
            }
            charArray[i] = (char) (c ^ c2);
        }
        string = GB.StartApp(new String(charArray).intern());
    }
}
