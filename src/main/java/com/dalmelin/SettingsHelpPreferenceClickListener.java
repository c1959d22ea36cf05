/*
 * Click handler for a help settings preference. When the network is not connected, it logs a fixed
 * message and shows a connectivity hint built from two string resources. Otherwise it runs a
 * SystemStatusTask for the help screen with both flags true. Both return statements give true, so
 * the click is reported as handled.
 */
package com.dalmelin;

import android.preference.Preference;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class SettingsHelpPreferenceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Built once by the static block, which XORs each char with a key chosen from the index modulo
     * 5, then passes the result through GB.StartApp.
     */
    private static final String logMessage;
    final SettingsHelp settingsHelp;

    static {
        // Decode the XOR-obfuscated string constant.
        char[] chars = "".toCharArray();
        int i = 0;
        int length = chars.length;
        while (length > i) {
            char c = chars[i];
            int i2 = i % 5;
            int i3 = 117;
            switch (i2) {
                case 0:
                    i3 = 33;
                    break;
                case 1:
                    i3 = 117;
                    break;
                case 2:
                    i3 = 78;
                    break;
                case 3:
                    i3 = 7;
                    break;
            }
            chars[i] = (char) (i3 ^ c);
            i++;
        }
        logMessage=GB.StartApp(new String(chars).intern());
    }

    SettingsHelpPreferenceClickListener(SettingsHelp settingsHelp) {
        this.settingsHelp = settingsHelp;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (!App.isNetworkConnected()) {
            Log.i(logMessage);
            // The self-help instructions string is the one format argument of
            // register_check_connectivity.
            this.settingsHelp.onLegacyEvent(this.settingsHelp.getString(R.string.register_check_connectivity, new Object[]{this.settingsHelp.getString(R.string.connectivity_self_help_instructions)}));
            if (!DialogToastActivity.debugMode) {
                return true;
            }
        }
        // Runs the task through the shared executor with an empty parameter array.
        com.lanvedor.util.AsyncExecutors.executeTask(new SystemStatusTask(this.settingsHelp, this.settingsHelp, true, true, ""), new String[0]);
        // Returning true marks the click as consumed, so the preference's default handling, such
        // as a linked intent, does not run.
        return true;
    }
}
