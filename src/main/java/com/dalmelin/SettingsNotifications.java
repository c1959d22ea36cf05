/*
 * Builds the notification settings screen. A static initializer fills lookupStrings with
 * preference keys. setupPreferences then inflates the preference XML, loads current values from
 * the default and global ProfileConfig held by ChatSettingsStore, and attaches one of four change
 * listeners to each ringtone and list control. onCreate runs setupPreferences once, and
 * reloadPreferences lets other classes run it again for a given activity. The options menu adds a
 * reset item that opens dialog 8, whose positive button is handled by NotificationsResetListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.gb.atnfas.GB;
import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.preference.WaRingtonePreference;

public class SettingsNotifications extends DialogToastPreferenceActivity {
    /**
     * Ten keys used by setupPreferences to find its controls. They are filled once by the static
     * initializer, and each of the indexes 0 through 9 is used exactly once below.
     */
    private static final String[] lookupStrings;

    // Decodes the preference keys into lookupStrings
    static {
        // The loop makes ten passes, driven by state. State starts at -1, so the default branch
        // stores the first result at index 0. States 0 through 7 then store into indexes 1 through
        // 8 and advance, and state 8 stores index 9 and ends the loop.
        String[] strings = new String[10];
        int state = -1;
        String[] result = strings;
        String encoded = "";
        int index = 0;
        while (true) {
            char[] resolve = encoded.toCharArray();
            int length = resolve.length;
            // Each character is XORed with one of five keys chosen by its position modulo 5, so
            // the keys repeat along the string. An empty encoded string skips this loop and passes
            // on unchanged.
            for (int pos = 0; length > pos; pos++) {
                char ch = resolve[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 110;
                        break;
                    default:
                        key = 57;
                        break;
                }
                resolve[pos] = (char) (key ^ ch);
            }
            String intern = new String(resolve).intern();
            // The XOR result is interned and passed through GB.StartApp, and only the value
            // returned is stored.
            String decoded = GB.StartApp(intern);
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    index = 2;
                    encoded = "";
                    // strings and result always refer to the same array, so this reassignment
                    // never changes where the next value lands.
                    strings = result;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    index = 3;
                    encoded = "";
                    strings = result;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    index = 4;
                    encoded = "";
                    strings = result;
                    state = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    index = 5;
                    strings = result;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    strings[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    strings = result;
                    continue;
                case 5:
                    strings[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    strings = result;
                    continue;
                case 6:
                    strings[index] = decoded;
                    index = 8;
                    encoded = "";
                    state = 7;
                    strings = result;
                    continue;
                case 7:
                    strings[index] = decoded;
                    index = 9;
                    encoded = "";
                    state = 8;
                    strings = result;
                    continue;
                case 8:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    strings = result;
                    state = 0;
                    continue;
            }
            // Only state 8 reaches this break, after the tenth value is stored; every other branch
            // continues the while loop.
            break;
        }
        lookupStrings = result;
    }

    /**
     * Four listeners, each built with this activity as its argument. The same instance is attached
     * to several controls, so one listener handles changes from all of them.
     */
    private Preference.OnPreferenceChangeListener lightListener = new NotificationSettingsListener2(this);
    private Preference.OnPreferenceChangeListener vibrateListener = new NotificationSettingsListener(this);
    private Preference.OnPreferenceChangeListener popupListener = new NotificationSettingChangeListener(this);
    private Preference.OnPreferenceChangeListener toneListener = new NotificationPreferenceListener(this);

    /**
     * Syncs each control from the store. Ringtone controls get a URI and its readable title as
     * their summary, and list controls get a stored value and show the matching entry as their
     * summary. primary is the store's default settings and secondary its global ones. A key absent
     * from the XML makes findPreference return null, and a control of another type fails the cast.
     */
    private void setupPreferences() {
        addPreferencesFromResource(R.xml.preferences_notifications);
        ChatSettingsStore store = ChatSettingsStore.getInstance(this);
        ProfileConfig primary = store.getDefaultSettings();
        ProfileConfig secondary = store.getGlobalSettings();
        // Three ringtone controls share toneListener. Two read getEffectiveMode, from primary and
        // from secondary, and the third reads getEffectiveTag from primary.
        WaRingtonePreference ringtonePreference = (WaRingtonePreference) findPreference(lookupStrings[3]);
        ringtonePreference.setRingtoneUri(primary.getEffectiveMode());
        ringtonePreference.setSummary(NotificationHelper.getRingtoneTitle(this, primary.getEffectiveMode()));
        ringtonePreference.setOnPreferenceChangeListener(this.toneListener);
        ringtonePreference = (WaRingtonePreference) findPreference(lookupStrings[8]);
        ringtonePreference.setRingtoneUri(secondary.getEffectiveMode());
        ringtonePreference.setSummary(NotificationHelper.getRingtoneTitle(this, secondary.getEffectiveMode()));
        ringtonePreference.setOnPreferenceChangeListener(this.toneListener);
        ringtonePreference = (WaRingtonePreference) findPreference(lookupStrings[1]);
        ringtonePreference.setRingtoneUri(primary.getEffectiveTag());
        ringtonePreference.setSummary(NotificationHelper.getRingtoneTitle(this, primary.getEffectiveTag()));
        ringtonePreference.setOnPreferenceChangeListener(this.toneListener);
        ListPreference listPreference = (ListPreference) findPreference(lookupStrings[4]);
        listPreference.setValue(primary.getEffectiveDisplayName());
        // setValue must come before getEntry so the label matches the new value. If the value
        // matches no entry, getEntry returns null and the summary becomes empty.
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.lightListener);
        listPreference = (ListPreference) findPreference(lookupStrings[2]);
        listPreference.setValue(secondary.getEffectiveDisplayName());
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.lightListener);
        // Three controls share vibrateListener. Two take getEffectiveAddress from each profile,
        // and the third takes getEffectiveFallbackName from primary only.
        listPreference = (ListPreference) findPreference(lookupStrings[5]);
        listPreference.setValue(primary.getEffectiveAddress());
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.vibrateListener);
        listPreference = (ListPreference) findPreference(lookupStrings[9]);
        listPreference.setValue(secondary.getEffectiveAddress());
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.vibrateListener);
        listPreference = (ListPreference) findPreference(lookupStrings[0]);
        listPreference.setValue(primary.getEffectiveFallbackName());
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.vibrateListener);
        // The last two lists take getEffectiveCountryCode from primary and from secondary, and
        // both use popupListener.
        listPreference = (ListPreference) findPreference(lookupStrings[6]);
        listPreference.setValue(primary.getEffectiveCountryCode());
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.popupListener);
        listPreference = (ListPreference) findPreference(lookupStrings[7]);
        listPreference.setValue(secondary.getEffectiveCountryCode());
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(this.popupListener);
    }

    /**
     * Static hook that lets other classes holding the activity run setupPreferences again.
     */
    static void reloadPreferences(SettingsNotifications activity) {
        activity.setupPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupPreferences runs after super.onCreate so the base preference activity is
        // initialised before addPreferencesFromResource is called.
        super.onCreate(savedInstanceState);
        setupPreferences();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Ids are the ints passed to showDialog. Id 7 gives a one-button message from
        // led_support_green_only. Id 8 gives the reset confirmation, whose Cancel button has a
        // null listener and so only dismisses the dialog. Any other id falls through to the base
        // class.
        switch (id) {
            case 7:
                return new AlertDialog.Builder(this).setMessage(getString(R.string.led_support_green_only)).setPositiveButton(R.string.ok, new NotificationsDialogListener(this)).create();
            case 8:
                return new AlertDialog.Builder(this).setMessage(R.string.settings_notification_reset_warning).setPositiveButton(R.string.reset, new NotificationsResetListener(this)).setNegativeButton(R.string.cancel, null).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Passing 0 to setShowAsAction keeps the reset item in the overflow menu instead of the
        // action bar.
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_reset_notification_settings, 0, R.string.settings_notification_reset), 0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the reset item is handled here: it opens dialog 8 and returns true to consume the
        // event. Every other item goes to the base class.
        if (item.getItemId() == R.id.menuitem_reset_notification_settings) {
            showDialog(8);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
