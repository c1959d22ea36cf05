/*
 * Handles a ringtone preference change on the notification settings screen. It shows the chosen
 * tone's title as the summary, stores the URI on the preference, then maps the preference key to
 * one of three settings written to ChatSettingsStore. The matched keys and the stored setting
 * names both come from the static string table built when the class loads. Every path returns
 * true, so the change is always accepted.
 */
package com.dalmelin;

import android.preference.Preference;

import com.gb.atnfas.GB;
import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.preference.WaRingtonePreference;

class NotificationPreferenceListener implements Preference.OnPreferenceChangeListener {
    /**
     * Settings screen this listener belongs to; held but not read by this class's methods.
     */
    final SettingsNotifications settings;

    NotificationPreferenceListener(SettingsNotifications settings) {
        this.settings = settings;
    }

    /**
     * Six entries filled by the static initializer below. Slots 1, 4 and 5 are the keys matched in
     * onPreferenceChange, and slots 0, 2 and 3 are the names written to ChatSettingsStore.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Same state-machine shape as in the other table: state -1 writes slot 0, state k writes
        // slot k+1, and state 4 writes slot 5 and publishes, giving six passes.
        String[] decodedStrings = new String[6];
        int index = 0;
        String encodedString = "";
        int stringIndex = -1;
        decode:
        while (true) {
            char[] charArray = encodedString.toCharArray();
            int length = charArray.length;
            // Characters are XORed with five keys that cycle by position modulo 5.
            for (int i = 0; length > i; i++) {
                char encodedChar = charArray[i];
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 90;
                        break;
                    case 1:
                        xorKey = 37;
                        break;
                    case 2:
                        xorKey = 117;
                        break;
                    case 3:
                        xorKey = 38;
                        break;
                    default:
                        xorKey = 112;
                        break;
                }
                charArray[i] = (char) (xorKey ^ encodedChar);
            }
            String decodedValue = GB.StartApp(new String(charArray).intern());
            switch (stringIndex) {
                case 0:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 2;
                    stringIndex = 1;
                    break;
                case 1:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 3;
                    stringIndex = 2;
                    break;
                case 2:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 4;
                    stringIndex = 3;
                    break;
                case 3:
                    decodedStrings[index] = decodedValue;
                    index = 5;
                    encodedString = "";
                    stringIndex = 4;
                    break;
                case 4:
                    decodedStrings[index] = decodedValue;
                    strings = decodedStrings;
                    break decode;
                default:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 1;
                    stringIndex = 0;
                    break;
            }
        }
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean isPlayVerbose = DialogToastActivity.debugMode;
        // The new value is used as a string for the title and ringtone URI, and is later cast to
        // String for storage, so it must be a String.
        String obj2 = obj.toString();
        String ringtoneTitle = NotificationHelper.getRingtoneTitle(preference.getContext(), obj2);
        preference.setSummary(ringtoneTitle);
        ((WaRingtonePreference) preference).setRingtoneUri(obj2);
        // A preference without a key would throw on hashCode below.
        String key = preference.getKey();

        int identifier = -1;

        // In debug mode a matched key is also checked against the following keys.
        switch (key.hashCode()) {
            // Java's usual string-switch pattern: the hash selects a case and equals guards
            // against hash collisions. An unknown key leaves identifier at -1, and nothing is
            // stored.
            case -1037910941:
                if (key.equals(strings[5])) {
                    identifier = 2;
                }
                break;

            case -466731288:
                if (key.equals(strings[4])) {
                    identifier = 1;
                    if (isPlayVerbose && key.equals(strings[5])) {
                        identifier = 2;
                    }
                }
                break;

            case 1278474200:
                if (key.equals(strings[1])) {
                    identifier = 0;
                    if (isPlayVerbose && key.equals(strings[4])) {
                        identifier = 1;
                        if (key.equals(strings[5])) {
                            identifier = 2;
                        }
                    }
                }
                break;

        }
        // In debug mode each case falls through to the next store.
        switch (identifier) {
            // Identifiers 0 and 1 write wallpaper settings under slots 0 and 3, and 2 writes a
            // custom tone under slot 2. Without debug mode each case returns after its single
            // store call, while identifier 0 in debug mode writes all three.
            case 0:
                ChatSettingsStore.getInstance(preference.getContext()).setWallpaper(strings[0], (String) obj);
                if (!isPlayVerbose) return true;
            case 1:
                ChatSettingsStore.getInstance(preference.getContext()).setWallpaper(strings[3], (String) obj);
                if (!isPlayVerbose) return true;
            case 2:
                ChatSettingsStore.getInstance(preference.getContext()).setCustomTone(strings[2], (String) obj);
                return true;
            // Unmatched keys still return true, after the summary and URI have already been
            // updated.
            default:
                return true;
        }
    }
}
