/*
 * Preference click handler that starts an activity for an intent whose action and data URI are the
 * two strings built when the class loads. The static block decodes two strings in turn into one
 * array. The first pass fills entry 0 and switches to the second string; the second pass fills
 * entry 1 and publishes the array.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.gb.atnfas.GB;

class SettingsHelpLinkListener
        implements Preference.OnPreferenceClickListener {
    /**
     * Entry 0 is the intent action, and entry 1 is parsed as the intent's data URI.
     */
    private static final String[] urls;

    final SettingsHelp settingsHelp;

    // Decodes the two obfuscated strings when the class is loaded
    static {
        String[] decoded = new String[2];
        String encoded = "";
        // A state of -1 marks the first pass and 0 the second and last. Index picks the array slot
        // being filled.
        int state = -1;
        String[] result = decoded;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // Each character is XORed with one of five keys, chosen by its position modulo 5.
                switch (pos % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = GB.StartApp(new String(chars).intern());
            // The default branch stores entry 0, moves to slot 1, loads the second string and
            // loops. Case 0 stores entry 1, assigns urls and leaves the loop.
            switch (state) {
                case 0:
                    decoded[index] = value;
                    urls = result;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    decoded = result;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    SettingsHelpLinkListener(SettingsHelp settingsHelp) {
        this.settingsHelp = settingsHelp;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Uri.parse wraps entry 1 as the intent's data, and entry 0 is its action.
        Intent intent = new Intent(urls[0], Uri.parse(urls[1]));
        settingsHelp.startActivity(intent);
        return true;
    }
}
