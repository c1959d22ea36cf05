/*
 * Builds the contacts settings screen from preferences_contacts and attaches a click listener to
 * two entries looked up by key. It keeps the checkbox entry in contactsPreference, where other
 * classes can reach it through getContactsPreference. Dialog id 16 is a blocking wait spinner, and
 * every other id goes to the base class.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;

public class SettingsContacts
        extends DialogToastPreferenceActivity {
    private static final String[] lookupStrings;
    /**
     * Set in onCreate and null before that, so getContactsPreference only returns a usable value
     * once the screen is built.
     */
    private CheckBoxPreference contactsPreference;

    // Decodes the preference keys used by this screen.
    static {
        String[] strings = new String[2];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        // Two-slot form of the shared scheme: each pass XORs the characters with a key picked by
        // position modulo 5 and passes them through GB.StartApp. State -1 stores slot 0 and moves
        // on, and state 0 stores slot 1, publishes the array to lookupStrings and breaks out.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    lookupStrings = result;
                    break;
                default:
                    strings[index] = decoded;
                    index = 1;
                    strings = result;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    static CheckBoxPreference getContactsPreference(SettingsContacts settingsContacts) {
        return settingsContacts.contactsPreference;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences_contacts);
        Preference preference = findPreference(lookupStrings[1]);
        preference.setOnPreferenceClickListener(new SettingsContactsPreferenceListener(this));
        // The cast is unchecked: the entry at lookupStrings[0] must be a CheckBoxPreference in the
        // XML, or this throws ClassCastException.
        contactsPreference = (CheckBoxPreference) findPreference(lookupStrings[0]);
        contactsPreference.setOnPreferenceClickListener(new ContactsPreferenceClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            default:
                dialog = super.onCreateDialog(id);
                break;
            case 16: {
                // Indeterminate and not cancelable, so back does not dismiss it; it stays up until
                // code dismisses it.
                ProgressDialog progressdialog = new ProgressDialog(this);
                dialog = progressdialog;
                progressdialog.setMessage(getString(R.string.register_wait_message));
                progressdialog.setIndeterminate(true);
                progressdialog.setCancelable(false);
                break;
            }
        }
        return dialog;
    }

    public SettingsContacts() {
    }
}
