/*
 * Per-chat notification settings screen for the chat whose id arrives as a string extra on the
 * launching intent. setupPreferences reads that chat's ProfileConfig from the ChatSettingsStore
 * singleton, loads the XML, seeds each tone and list preference with the config's effective value,
 * and attaches a change listener that is given the store. updateEnabledState then enables or
 * disables the dependent preferences from the stored override flag. The reset menu item resets the
 * chat's stored entry, empties the screen and runs setupPreferences again. Keys and the extra name
 * come from a 15-slot array filled when the class loads.
 */
package com.dalmelin;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.gb.atnfas.GB;
import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.preference.WaRingtonePreference;

public class SettingsJidNotificationActivity extends DialogToastPreferenceActivity {
    /**
     * Set in onCreate before setupPreferences runs, because every store lookup and group check
     * there uses it; the package-private getJid returns it.
     */
    private String jid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = getIntent().getStringExtra(lookupStrings[14]);
        setupPreferences();
    }

    private void setupPreferences() {
        ChatSettingsStore store = ChatSettingsStore.getInstance(this);
        ProfileConfig config = store.getChatSettings(this.jid);
        addPreferencesFromResource(R.xml.preferences_jid_notifications);
        WaRingtonePreference modeTone = (WaRingtonePreference) findPreference(lookupStrings[0]);
        // The same effective value serves both as the ringtone URI and as the source of the
        // summary title, so the summary matches the selected tone.
        modeTone.setRingtoneUri(config.getEffectiveMode());
        modeTone.setSummary(NotificationHelper.getRingtoneTitle(this, config.getEffectiveMode()));
        modeTone.setOnPreferenceChangeListener(new NotificationRingtoneChangeListener(this, modeTone, store));
        ListPreference addressList = (ListPreference) findPreference(lookupStrings[7]);
        addressList.setValue(config.getEffectiveAddress());
        // setValue runs first so getEntry returns the label of the stored value; if that value
        // matches no entry, getEntry gives null and the summary is blank.
        addressList.setSummary(addressList.getEntry());
        addressList.setOnPreferenceChangeListener(new ListSummaryListener(this, store));
        ListPreference displayList = (ListPreference) findPreference(lookupStrings[4]);
        displayList.setValue(config.getEffectiveDisplayName());
        displayList.setSummary(displayList.getEntry());
        displayList.setOnPreferenceChangeListener(new SettingsJidPreferenceListener(this, store));
        ListPreference countryCodeList = (ListPreference) findPreference(lookupStrings[3]);
        countryCodeList.setValue(config.getEffectiveCountryCode());
        countryCodeList.setSummary(countryCodeList.getEntry());
        countryCodeList.setOnPreferenceChangeListener(new LedPreferenceChangeListener(this, store));
        // For group chats the category at key 1 is removed and, unless debugMode is set, the break
        // skips the tag tone and fallback-name setup. For other chats, or in debug mode, those two
        // preferences are seeded and given listeners.
        groupSettings:
        {
            if (JidUtils.isGroupJid(this.jid)) {
                PreferenceCategory category = (PreferenceCategory) findPreference(lookupStrings[1]);
                // Guarded so that a missing category is skipped instead of being passed to
                // removePreference.
                if (category != null) {
                    getPreferenceScreen().removePreference(category);
                }
                if (!DialogToastActivity.debugMode) {
                    break groupSettings;
                }
            }
            WaRingtonePreference tagTone = (WaRingtonePreference) findPreference(lookupStrings[5]);
            tagTone.setRingtoneUri(config.getEffectiveTag());
            tagTone.setSummary(NotificationHelper.getRingtoneTitle(this, config.getEffectiveTag()));
            tagTone.setOnPreferenceChangeListener(new RingtonePreferenceListener(this, tagTone, store));
            ListPreference fallbackNameList = (ListPreference) findPreference(lookupStrings[2]);
            fallbackNameList.setValue(config.getEffectiveFallbackName());
            fallbackNameList.setSummary(fallbackNameList.getEntry());
            fallbackNameList.setOnPreferenceChangeListener(new JidPreferenceChangeListener(this, store));
        }
        CheckBoxPreference overrideCheckbox = (CheckBoxPreference) findPreference(lookupStrings[6]);
        // The checkbox is seeded from the stored override flag, and updateEnabledState below reads
        // that same flag.
        overrideCheckbox.setChecked(config.isOverridden());
        overrideCheckbox.setOnPreferenceChangeListener(new JidNotificationPreferenceListener(this, store));
        // Runs last so that every preference it enables or disables has already been loaded from
        // the XML.
        updateEnabledState();
    }

    void updateEnabledState() {
        // Reads the flag fresh from the store rather than from the checkbox, so it shows whatever
        // the listeners have last written.
        boolean enabled = ChatSettingsStore.getInstance(this).getChatSettings(this.jid).isOverridden();
        findPreference(lookupStrings[13]).setEnabled(enabled);
        findPreference(lookupStrings[9]).setEnabled(enabled);
        findPreference(lookupStrings[12]).setEnabled(enabled);
        findPreference(lookupStrings[8]).setEnabled(enabled);
        // For group chats these two keys are left alone, matching the group case in
        // setupPreferences, where the category at key 1 is removed.
        if (!JidUtils.isGroupJid(this.jid)) {
            findPreference(lookupStrings[10]).setEnabled(enabled);
            findPreference(lookupStrings[11]).setEnabled(enabled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Show-as-action flag 0 (never) keeps the reset item in the overflow menu rather than on
        // the action bar.
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_reset_notification_settings, 0, R.string.settings_notification_reset), 0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menuitem_reset_notification_settings) {
            return super.onOptionsItemSelected(item);
        }
        // The store is reset first so that setupPreferences seeds the rebuilt screen with the
        // default values.
        ChatSettingsStore.getInstance(this).resetToDefaults(this.jid);
        // Clearing the screen is required because addPreferencesFromResource adds to the current
        // screen; without it the rebuild would add a second copy of every preference.
        getPreferenceScreen().removeAll();
        setupPreferences();
        return true;
    }

    String getJid() {
        return this.jid;
    }

    private static final String[] lookupStrings;

    // Preference keys and the intent extra name, decoded when the class is loaded.
    static {
        // Fifteen slots: fourteen preference keys plus the intent extra name read in onCreate.
        String[] strings = new String[15];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // State runs from -1 through 0 to 13. The default case writes slot 0, each numbered case
        // writes the current slot and sets the next index, and case 13 writes slot 14 and exits
        // the loop.
        int state = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key repeats every five characters: position 3 uses 1, and position 9 uses 9
                // because 9 % 5 is 4.
                switch (pos % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The XOR result is interned and passed to GB.StartApp; its return value is stored in
            // the current slot.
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
                    state = 4;
                    target = strings;
                    encoded = "";
                    index = 5;
                    break;
                case 4:
                    target[index] = decoded;
                    state = 5;
                    target = strings;
                    encoded = "";
                    index = 6;
                    break;
                case 5:
                    target[index] = decoded;
                    state = 6;
                    target = strings;
                    encoded = "";
                    index = 7;
                    break;
                case 6:
                    target[index] = decoded;
                    state = 7;
                    target = strings;
                    encoded = "";
                    index = 8;
                    break;
                case 7:
                    target[index] = decoded;
                    state = 8;
                    target = strings;
                    encoded = "";
                    index = 9;
                    break;
                case 8:
                    target[index] = decoded;
                    state = 9;
                    target = strings;
                    encoded = "";
                    index = 10;
                    break;
                case 9:
                    target[index] = decoded;
                    state = 10;
                    target = strings;
                    encoded = "";
                    index = 11;
                    break;
                case 10:
                    target[index] = decoded;
                    state = 11;
                    target = strings;
                    encoded = "";
                    index = 12;
                    break;
                case 11:
                    target[index] = decoded;
                    state = 12;
                    target = strings;
                    encoded = "";
                    index = 13;
                    break;
                case 12:
                    target[index] = decoded;
                    state = 13;
                    target = strings;
                    encoded = "";
                    index = 14;
                    break;
                case 13:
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
