/*
 * Handles a change to a ListPreference in notification settings. It shows the chosen entry's label
 * as the preference summary. It then stores the new value as a notification tone in
 * ChatSettingsStore, under a key chosen by which preference changed. Both the preference keys and
 * the store keys come from a four-entry table.
 */
package com.dalmelin;

import android.preference.ListPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;

class NotificationSettingChangeListener
        implements Preference.OnPreferenceChangeListener
{
    private static final String[] strings;

    // Decodes the string table
    static
    {
        String[] decryptedStrings = new String[4];
        String encryptedString = "";
        int decryptionState = -1;
        String[] result = decryptedStrings;
        int index = 0;
        // Makes four passes of the position-modulo-5 XOR transform followed by GB.StartApp. States
        // -1, 0, 1 and 2 fill slots 0 to 3, and the state-2 pass publishes the array to strings.
        while (true)
        {
            char[] chars = encryptedString.toCharArray();
            int charCount = chars.length;
            for (int i = 0; charCount > i; i++)
            {
                char c = chars[i];
                int j = i % 5;
                int k;
                switch(j)
                {
                    case 0:
                        k = 126;
                        break;
                    case 1:
                        k = 124;
                        break;
                    case 2:
                        k = 62;
                        break;
                    case 3:
                        k = 90;
                        break;
                    case 4:
                    default:
                        k = 18;
                        break;
                }
                chars[i] = (char)(k ^ c);
            }

            String decryptedString = GB.StartApp(new String(chars).intern());
            switch(decryptionState)
            {
                case 0:
                    decryptedStrings[index] = decryptedString;
                    encryptedString = "";
                    index = 2;
                    decryptedStrings = result;
                    decryptionState = 1;
                    continue;
                case 1:
                    decryptedStrings[index] = decryptedString;
                    index = 3;
                    decryptedStrings = result;
                    encryptedString = "";
                    decryptionState = 2;
                    continue;
                case 2:
                    decryptedStrings[index] = decryptedString;
                    strings = result;
                    break;
                default:
                    decryptedStrings[index] = decryptedString;
                    encryptedString = "";
                    index = 1;
                    decryptedStrings = result;
                    decryptionState = 0;
                    continue;
            }
            break;
        }
    }

    NotificationSettingChangeListener(SettingsNotifications paramSettingsNotifications)
    {
        this.settings = paramSettingsNotifications;
    }

    final SettingsNotifications settings;

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        boolean debug = DialogToastActivity.debug;
        ListPreference listPreference = (ListPreference)paramPreference;
        // The new value must be one of the entry values. Otherwise findIndexOfValue returns -1 and
        // the entries lookup below throws.
        int index = listPreference.findIndexOfValue((String)paramObject);
        paramPreference.setSummary(listPreference.getEntries()[index].toString());
        String str = paramPreference.getKey();
        // Selects the branch: 0 for the first key, 1 for the second, -1 for anything else.
        int bool = -1;
        keyMatch:
        {
            // The hash code narrows the key first and equals confirms it. The first hash is
            // checked against strings[3]. The second hash leaves the switch and is compared with
            // strings[1]. Any other hash leaves the selector at -1.
            switch (str.hashCode())
            {
                case 1287754764:
                    if (str.equals(strings[3]))
                    {
                        if (debug)
                        {
                            bool = 0;
                            break;
                        }
                        bool = 0;
                    }
                    break keyMatch;
                case 1312453196:
                    break;
                default:
                    break keyMatch;
            }
            if (str.equals(strings[1]))
                bool = 1;
        }

        // Case 0 stores under strings[2] and returns, except with debug on, when it breaks out and
        // also stores under strings[0]. Case 1 stores only under strings[0]. Case -1 stores
        // nothing.
        switch (bool)
        {
            case 0:
                ChatSettingsStore.getInstance(paramPreference.getContext()).setNotificationTone(strings[2], (String)paramObject);
                if (debug)
                {
                    break;
                }
                return true;
            case 1:
                break;
            default:
                return true;
        }

        ChatSettingsStore.getInstance(paramPreference.getContext()).setNotificationTone(strings[0], (String)paramObject);
        // Every path returns true, so the preference always accepts and persists the new value.
        return true;
    }

}
