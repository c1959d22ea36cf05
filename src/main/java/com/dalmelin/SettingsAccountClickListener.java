/*
 * Handles a dialog button by finding the WaCheckBoxPreference stored under preferenceKey in the
 * SettingsAccount screen and checking it; the button index is not read.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.dalmelin.preference.WaCheckBoxPreference;

class SettingsAccountClickListener implements DialogInterface.OnClickListener {

    private static final String preferenceKey;
    final SettingsAccount settingsAccount;

    SettingsAccountClickListener(SettingsAccount settingsAccount) {
        this.settingsAccount = settingsAccount;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        WaCheckBoxPreference waCheckBoxPreference = (WaCheckBoxPreference) this.settingsAccount.findPreference(preferenceKey);
        // If no preference has that key, the click does nothing.
        if (waCheckBoxPreference != null) {
            waCheckBoxPreference.setChecked(true);
        }
    }

    static {
        // Builds preferenceKey: each character is XORed with a key chosen by index modulo 5, then
        // the text is interned and passed through GB.StartApp; e.g. index 6 uses the index-1 key,
        // 19.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 110;
                    break;
            }
            charArray[i] = (char) (key ^ c);
        }
        preferenceKey = GB.StartApp(new String(charArray).intern());
    }
}
