/*
 * Handles a change to one of the privacy preferences in SettingsPrivacy. With a network
 * connection, it updates the summary, locks the preference behind a progress indicator, records
 * the new level as a pending change, sends it and schedules the restartActivity runnable. Without
 * a connection it shows a toast and rejects the change. The six strings decoded at class load form
 * three pairs of preference key and category name, which turn the preference into the target of
 * the send.
 */
package com.dalmelin;

import android.preference.Preference;

import com.gb.atnfas.GB;
import com.dalmelin.preference.WaPrivacyPreference;

/**
 * privacy pref change
 *
 */

class PrivacyPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    static private final String[] strings;
    final SettingsPrivacy privacy;


    static {
        // Fills six slots in sequence. Each pass decodes encoded with the key for its position
        // modulo 5, stores it at index, then advances index and step (-1, 0, 1, 2, 3, 4). The pass
        // with step 4 fills slot 5 and publishes the array.
        String[] values = new String[6];
        String encoded = "";
        int step = -1;
        String[] target = values;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; ++pos) {
                char ch = chars[pos];
                char c;
                switch (pos % 5) {
                    case 3:
                        c = 111;
                        break;
                    case 1:
                        c = 57;
                        break;
                    case 2:
                        c = 60;
                        break;
                    case 0:
                        c = 52;
                        break;
                    default:
                        c = 60;
                        break;
                }
                chars[pos] = (char) (ch ^ c);
            }
            String decoded = (GB.StartApp(new String(chars).intern()));
            switch (step) {
                case 2:
                    values[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = values;
                    step = 3;
                    continue;
                case 1:
                    values[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = values;
                    step = 2;
                    continue;
                case 4:
                    values[index] = decoded;
                    strings = values;
                    break;
                case 3:
                    values[index] = decoded;
                    index = 5;
                    target = values;
                    encoded = "";
                    step = 4;
                    continue;
                case 0:
                    values[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = values;
                    step = 1;
                    continue;
                default:
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = values;
                    step = 0;
                    continue;
            }
            break;
        }
    }

        PrivacyPreferenceChangeListener(SettingsPrivacy settingsPrivacy) {
            privacy = settingsPrivacy;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            boolean result;
            // Returning false tells the Preference framework not to store newValue, so the old
            // choice stays selected.
            if (!App.isNetworkConnected())
            {
                App.showToastResId(privacy, R.string.coldsync_no_network, 0);
                result = false;
            }
            else
            {
                WaPrivacyPreference privacyPreference = (WaPrivacyPreference)preference;
                // The new value's position in the entry list is used twice: for the summary text,
                // and through SettingsPrivacy.levelName for the level that is sent.
                int i = privacyPreference.findIndexOfValue((String)newValue);
                privacyPreference.setSummary(privacyPreference.getEntries()[i].toString());
                privacyPreference.setProgressVisible(true);
                privacyPreference.setEnabled(false);
                String key = preference.getKey();
                String category = null;
                // Key strings[2] maps to category strings[1], strings[4] to strings[5] and
                // strings[3] to strings[0]. A key that matches none leaves category null, and null
                // is still used as the pending-map key and the send target.
                if (strings[2].equals(key)) {
                    category = strings[1];
                } else if (strings[4].equals(key)) {
                    category = strings[5];
                }  else if (strings[3].equals(key)) {
                    category = strings[0];
                }

                String value = SettingsPrivacy.levelName(i);
                SettingsPrivacy.getPendingChanges().put(category, new TimedEntry(category, value));
                App.prepareSend();
                App.sendMessageTo(category, value);
                // restart the pending-update timeout
                SettingsPrivacy.getHandler().removeCallbacks(SettingsPrivacy.restartActivity());
                // The delay is in milliseconds, so restartActivity is due 20 seconds after this
                // change.
                SettingsPrivacy.getHandler().postDelayed(SettingsPrivacy.restartActivity(), 20000L);
                // true lets the framework store newValue right away.
                result = true;
            }
            return result;
        }
    }
