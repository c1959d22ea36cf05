/*
 * When a dialog from SettingsAccount is cancelled, this ticks the checkbox preference whose key is
 * decoded at class load.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.dalmelin.preference.WaCheckBoxPreference;

class SettingsCancelListener implements DialogInterface.OnCancelListener {
    static private final String key;
    final SettingsAccount settings;

    static {
        // Each character is XORed with a mask chosen by position modulo 5, then passed through
        // GB.StartApp and interned.
        char[] chars = "".toCharArray();
        for (int pos = 0, length = chars.length; length > pos; ++pos) {
            char ch = chars[pos];
            char mask;
            switch (pos % 5) {
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 83;
                    break;
                default:
                    mask = 49;
            }
            chars[pos] = (char) (ch ^ mask);
        }
        key = (GB.StartApp(new String(chars).intern()));
    }

    SettingsCancelListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // findPreference gives null when no preference has this key; the check then skips the
        // update instead of throwing.
        WaCheckBoxPreference checkBoxPreference = (WaCheckBoxPreference) settings.findPreference(key);
        if (checkBoxPreference != null) {
            checkBoxPreference.setChecked(true);
        }
    }
}
