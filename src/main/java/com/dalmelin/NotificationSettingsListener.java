/*
 * Preference-change listener for list preferences on the notification settings screen. It shows
 * the chosen entry's label as the summary, then works out which of three known keys changed by
 * hashing the key and comparing it against the string table. It writes the new value into
 * ChatSettingsStore under a name taken from that table. Keys it does not recognise get only the
 * summary update. Every path returns true, so the preference framework always accepts and stores
 * the new value.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;

class NotificationSettingsListener implements Preference.OnPreferenceChangeListener {
    final SettingsNotifications notifications;
    /**
     * Six entries filled by the static initializer. Entries 0, 2 and 5 are compared with
     * preference keys, entry 1 is passed as a label name, and entries 3 and 4 are passed as
     * display-name names to the store.
     */
    private static final String[] strings;

    // Decodes the masked string table
    static {
        String[] decoded = new String[6];
        String input = "";
        int state = -1;
        String[] decodedArray = decoded;
        int index = 0;

        // Each pass stores one entry: state -1 fills index 0, states 0 to 3 fill indexes 1 to 4
        // and advance, and state 4 fills index 5 and publishes the table.
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 7;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decodedString = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = decodedString;
                    input = "";
                    index = 2;
                    decoded = decodedArray;
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = decodedString;
                    input = "";
                    index = 3;
                    decoded = decodedArray;
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = decodedString;
                    input = "";
                    index = 4;
                    decoded = decodedArray;
                    state = 3;
                    continue;
                case 3:
                    decoded[index] = decodedString;
                    index = 5;
                    decoded = decodedArray;
                    input = "";
                    state = 4;
                    continue;
                case 4:
                    decoded[index] = decodedString;
                    strings = decodedArray;
                    break;
                default:
                    decoded[index] = decodedString;
                    input = "";
                    index = 1;
                    decoded = decodedArray;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    NotificationSettingsListener(SettingsNotifications notifications) {
        this.notifications = notifications;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean debugMode = DialogToastActivity.debugMode;
        ListPreference lp = (ListPreference) preference;
        // The new value must be one of the list's values. Otherwise the index is -1 and the
        // entries lookup throws ArrayIndexOutOfBoundsException.
        int valueIndex = lp.findIndexOfValue((String) newValue);
        preference.setSummary(lp.getEntries()[valueIndex].toString());
        String key = preference.getKey();
        // Resolve which of the known preferences changed
        int match = -1;
        resolved: {
            lastKeyCheck: {
                // The hash picks a candidate and equals confirms it. 234410860 with entry 5 gives
                // match 0, -816279124 with entry 2 gives match 1, -674839625 with entry 0 gives
                // match 2, and any other key leaves match at -1.
                switch (key.hashCode()) {
                    case -816279124:
                        break;
                    case -674839625:
                        break lastKeyCheck;
                    case 234410860:
                        if (key.equals(strings[5])) {
                            if (debugMode) {
                                match = 0;
                                break;
                            }
                            match = 0;
                        }
                        break resolved;
                    default:
                        break resolved;
                }
                if (!key.equals(strings[2])) {
                    break resolved;
                }
                if (!debugMode) {
                    match = 1;
                    break resolved;
                }
                match = 1;
            }
            if (key.equals(strings[0])) {
                match = 2;
            }
        }
        // Match 0 sets the display name under entry 3. Match 2 sets the label under entry 1. Match
        // 1 leaves the switch to set the display name under entry 4.
        switch (match) {
            case 0:
                ChatSettingsStore.getInstance(preference.getContext()).setDisplayName(strings[3], (String) newValue);
                if (debugMode) {
                    break;
                }
                return true;
            case 1:
                break;
            case 2:
                ChatSettingsStore.getInstance(preference.getContext()).setLabel(strings[1], (String) newValue);
                return true;
            default:
                return true;
        }
        // In normal runs only match 1 reaches this point. The label write below runs only when
        // debugMode is set.
        ChatSettingsStore.getInstance(preference.getContext()).setDisplayName(strings[4], (String) newValue);
        if (!debugMode) {
            return true;
        }
        ChatSettingsStore.getInstance(preference.getContext()).setLabel(strings[1], (String) newValue);
        return true;
    }
}
