/*
 * Builds the help screen from its preference XML, attaches a click listener to each of five
 * preferences, and creates four dialogs by numeric id. onCreate looks preferences up by key
 * through a five-slot static array that is filled when the class loads, so the keys are ready
 * before any instance exists. onCreateDialog returns one of two progress dialogs that cannot be
 * cancelled (ids 101 and 122) or one of two alerts with a single OK button (ids 102 and 123), each
 * built with this activity passed to its listener, and hands any other id to the superclass.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

public class SettingsHelp extends DialogToastPreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_help);
        // Keys are taken by array slot, not in slot order; each index must match the slot the
        // static block fills. If the XML has no preference for a key, findPreference returns null
        // and the chained call throws.
        findPreference(lookupStrings[1]).setOnPreferenceClickListener(new SettingsAboutListener(this));
        findPreference(lookupStrings[3]).setOnPreferenceClickListener(new HelpClickListener(this));
        findPreference(lookupStrings[0]).setOnPreferenceClickListener(new SettingsHelpPreferenceClickListener(this));
        findPreference(lookupStrings[4]).setOnPreferenceClickListener(new SettingsHelpLinkListener(this));
        findPreference(lookupStrings[2]).setOnPreferenceClickListener(new SettingsHelpClickListener2(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id not listed here falls through to the superclass, so new dialog ids must be added
        // as cases.
        switch (id) {
            case 101:
                SearchKeyBlockingProgressDialog dialog = new SearchKeyBlockingProgressDialog(this);
                dialog.setTitle(getString(R.string.register_xmpp_title));
                dialog.setMessage(getString(R.string.register_wait_message));
                dialog.setIndeterminate(true);
                // Not cancelable, so the back key does not dismiss it; it stays up until code
                // dismisses it.
                dialog.setCancelable(false);
                return dialog;
            case 102:
                // The connectivity self-help text is formatted into the placeholder of the
                // no-internet message before the dialog is built.
                return new AlertDialog.Builder(this).setTitle(R.string.no_internet_title).setMessage(getString(R.string.register_no_internet_connectivity, new Object[]{getString(R.string.connectivity_self_help_instructions)})).setPositiveButton(R.string.ok, new DismissDialogListener(this)).create();
            case 122:
                ProgressDialog connectDialog = new ProgressDialog(this);
                connectDialog.setMessage(getString(R.string.register_connecting));
                connectDialog.setIndeterminate(true);
                connectDialog.setCancelable(false);
                return connectDialog;
            case 123:
                return new AlertDialog.Builder(this).setMessage(R.string.settings_network_service_unavailable).setPositiveButton(R.string.ok_short, new SettingsHelpDismissListener(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    private static final String[] lookupStrings;

    // Preference keys, decoded when the class is loaded.
    static {
        // One slot for each of the five keys used in onCreate.
        String[] strings = new String[5];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // State starts at -1, so the first pass takes the default case, writes slot 0 and moves to
        // index 1; each later case writes the current slot and sets the next, until case 3 writes
        // slot 4 and leaves through break decode.
        int state = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key cycles every five characters: positions 0, 5 and 10 use 1, and position
                // 7 uses 39 because 7 % 5 is 2.
                switch (pos % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 106;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The XOR result is interned and passed to GB.StartApp; the value returned is what
            // gets stored in the slot.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    state = 1;
                    target = strings;
                    encoded = "";
                    index = 2;
                    break;
                case 1:
                    target[index] = decoded;
                    state = 2;
                    target = strings;
                    encoded = "";
                    index = 3;
                    break;
                case 2:
                    target[index] = decoded;
                    state = 3;
                    target = strings;
                    encoded = "";
                    index = 4;
                    break;
                case 3:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    state = 0;
                    target = strings;
                    encoded = "";
                    index = 1;
                    break;
            }
        }
        lookupStrings = strings;
    }
}
