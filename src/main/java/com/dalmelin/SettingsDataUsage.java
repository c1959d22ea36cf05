/*
 * Builds the data usage settings screen, where three multi-select lists hold sets of bit positions
 * that map to integer masks read with App.getPreferenceInt. onCreate turns each stored mask into
 * selected entries with maskToEntries, drops the last entry from each list when
 * ConfigStore.hasPattern() is false, and attaches a change listener to each list. entriesToMask
 * gives other classes the reverse step. A click entry and a checkbox get their own listeners, and
 * dialog id 1 shows a roaming warning with one OK button.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.dalmelin.preference.WaMultiSelectListPreference;

import java.util.ArrayList;

public class SettingsDataUsage
        extends DialogToastPreferenceActivity {
    /**
     * Five keys, indexed 0 to 4, read by fixed index in onCreate.
     */
    private static final String[] lookupStrings;

    // Decodes the preference keys used by this screen.
    static {
        String[] strings = new String[5];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        // Each pass XORs the characters with a key picked by position modulo 5 and passes them
        // through GB.StartApp. State -1 fills slot 0, and state 3 fills slot 4, publishes the
        // array to lookupStrings and breaks out.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 61;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    index = 2;
                    strings = result;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    index = 3;
                    strings = result;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    index = 4;
                    strings = result;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    lookupStrings = result;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    strings = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    // Turns a list of bit positions into a bit mask.
    private static int parseMask(CharSequence[] entries) {
        // Each entry must parse as an integer, or Integer.parseInt throws NumberFormatException.
        // Example: {"0", "2"} gives 1 | 4 = 5, a duplicate sets the same bit again, and an empty
        // array gives 0. Java keeps only the low five bits of an int shift count, so "32" sets bit
        // 0.
        int i = 0;
        boolean flag = DialogToastActivity.debugMode;
        for (CharSequence e : entries) {
            int n = Integer.parseInt(e.toString());
            i |= 1 << n;
            // In debugMode only the first entry counts.
            if (flag) {
                break;
            }
        }
        return i;
    }

    /**
     * Package-level access to parseMask for other classes in this package.
     */
    static int entriesToMask(CharSequence[] acharsequence) {
        return parseMask(acharsequence);
    }

    // Turns a bit mask into the list of its set bit positions.
    private static CharSequence[] maskToEntries(int i) {
        boolean flag;
        int n = 0;
        flag = DialogToastActivity.debugMode;
        ArrayList arraylist = new ArrayList();
        do {
            // Reads bits from the lowest upward and adds each set position as a string. Example: 5
            // (binary 101) gives {"0", "2"}, and 0 gives an empty array.
            if(i == 0)
                break;
            if((i & 1) != 0)
                arraylist.add(Integer.toString(n));
            i >>= 1;
            n++;
        } while(!flag);

        return (CharSequence[])arraylist.toArray(new CharSequence[0]);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences_data_usage);
        // These lookups and casts are unchecked, so each key must exist in preferences_data_usage
        // with the expected preference type.
        Preference preference = findPreference(lookupStrings[3]);
        preference.setOnPreferenceClickListener(new DataUsagePreferenceListener2(this));
        CheckBoxPreference checkboxpreference = (CheckBoxPreference) findPreference(lookupStrings[1]);
        // The listener receives the checkbox itself as well as the activity.
        DataUsageCheckListener moreoptionslistener = new DataUsageCheckListener(this, checkboxpreference);
        checkboxpreference.setOnPreferenceClickListener(moreoptionslistener);
        preference = findPreference(lookupStrings[2]);
        WaMultiSelectListPreference waMultiCheckPreference1 = (WaMultiSelectListPreference)preference;
        // The same step runs for all three lists: when ConfigStore.hasPattern() is false, the last
        // choice is removed before the defaults are set.
        if(!ConfigStore.hasPattern())
            waMultiCheckPreference1.removeLastEntry();
        String text1 = getString(R.string.settings_autodownload_none);
        waMultiCheckPreference1.setEmptyText(text1);
        String text2 = getString(R.string.settings_autodownload_all);
        waMultiCheckPreference1.setAllText(text2);
        // This list, at lookupStrings[2], reads preference slot 2; the next two pair
        // lookupStrings[0] with slot 1 and lookupStrings[4] with slot 3.
        int preferenceInt1 = App.getPreferenceInt(2);
        CharSequence[] values1 = maskToEntries(preferenceInt1);
        waMultiCheckPreference1.setDefaultValues(values1);
        DataUsagePreferenceListener3 dataUsagePreferenceListener1 = new DataUsagePreferenceListener3(this);
        waMultiCheckPreference1.setOnPreferenceChangeListener(dataUsagePreferenceListener1);
        preference = findPreference(lookupStrings[0]);
        WaMultiSelectListPreference waMultiCheckPreference2 = (WaMultiSelectListPreference)preference;
        if(!ConfigStore.hasPattern())
            waMultiCheckPreference2.removeLastEntry();
        waMultiCheckPreference2.setEmptyText(getString(R.string.settings_autodownload_none));
        waMultiCheckPreference2.setAllText(getString(R.string.settings_autodownload_all));
        int preferenceInt2 = App.getPreferenceInt(1);
        CharSequence[] values2 = maskToEntries(preferenceInt2);
        waMultiCheckPreference2.setDefaultValues(values2);
        DataUsagePreferenceListener dataUsagePreferenceListener2 = new DataUsagePreferenceListener(this);
        waMultiCheckPreference2.setOnPreferenceChangeListener(dataUsagePreferenceListener2);
        preference = findPreference(lookupStrings[4]);
        WaMultiSelectListPreference waMultiCheckPreference3 = (WaMultiSelectListPreference)preference;
        if(!ConfigStore.hasPattern())
            waMultiCheckPreference3.removeLastEntry();
        waMultiCheckPreference3.setEmptyText(getString(R.string.settings_autodownload_none));
        waMultiCheckPreference3.setAllText(getString(R.string.settings_autodownload_all));
        int preferenceInt3 = App.getPreferenceInt(3);
        CharSequence[] values3 = maskToEntries(preferenceInt3);
        waMultiCheckPreference3.setDefaultValues(values3);
        DataUsageChangeListener dataUsageChangeListener = new DataUsageChangeListener(this);
        // preference is the same object as waMultiCheckPreference3, so this sets the listener on
        // the third list.
        preference.setOnPreferenceChangeListener(dataUsageChangeListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            default:
                dialog = super.onCreateDialog(id);
                break;
            case 1: {
                // The roaming warning has only an OK button, handled by DataUsageNoOpListener.
                dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.settings_autodownload_roaming_warning))
                        .setPositiveButton(R.string.ok, new DataUsageNoOpListener(this))
                        .create();
                break;
            }
        }
        return dialog;
    }

    public SettingsDataUsage() {
    }
}
