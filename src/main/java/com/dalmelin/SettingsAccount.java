/*
 * Builds the account settings screen from an XML preference resource, wires click listeners to its
 * entries by key, and keeps an opt-in checkbox and a description row in step with
 * AccountInfoSharing. The keys and one log message come from lookupStrings, which the static
 * initializer fills once before any instance exists. onCreate runs updateShareAccountInfo once and
 * then registers the activity on the default EventBus, so each TimestampCount event re-runs that
 * update until onDestroy unregisters it. Dialog id 1 is an opt-out confirmation whose buttons and
 * cancel go to separate listener objects, and deleteAccount shows a wait message and starts
 * TosOptOutTask in the background.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.dalmelin.preference.WaCheckBoxPreference;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.util.Log;

public class SettingsAccount
        extends DialogToastPreferenceActivity {
    /**
     * Nine entries, indexed 0 to 8; every findPreference call and the onDestroy log call read them
     * by fixed index, so the order in which slots are filled matters.
     */
    private static final String[] lookupStrings;

    // Decodes the preference keys and log messages used by this screen.
    static {
        String[] strings = new String[9];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        // Each pass XORs the characters of encoded with a key chosen by position modulo 5, passes
        // the result through GB.StartApp and stores it at strings[index]. The switch on state then
        // advances: state -1 fills slot 0, state 0 fills slot 1, and so on until state 7 fills
        // slot 8, publishes the array to lookupStrings and breaks out of the loop.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 64;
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
                    encoded = "";
                    index = 4;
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

    /**
     * Adds or reuses the checkbox and description rows when AccountInfoSharing reports opt-in, and
     * removes them otherwise. It runs from onCreate, from onEvent and through
     * refreshShareAccountInfo, so it looks for existing rows by key before building new ones.
     */
    private void updateShareAccountInfo() {
        WaCheckBoxPreference preference = (WaCheckBoxPreference) findPreference(lookupStrings[4]);
        Preference descriptionPreference = findPreference(lookupStrings[7]);
        if (AccountInfoSharing.isOptedIn(this)) {
            if (preference == null) {
                // A new checkbox is not persistent, so its checked state lives only on this
                // screen; it is forced to true just below either way.
                preference = new ShareInfoCheckBoxPreference(this, this);
                preference.setKey(lookupStrings[5]);
                preference.setTitle(R.string.tos_settings_share_account_info_title);
                preference.setPersistent(false);
                getPreferenceScreen().addPreference(preference);
            }
            preference.setChecked(true);
            // A fresh listener is attached on every opted-in call, replacing any earlier one.
            preference.setOnPreferenceClickListener(new AccountPreferenceClickListener(this));
            if (descriptionPreference == null) {
                descriptionPreference = new ShareInfoDescriptionPreference(this, this);
            }
            descriptionPreference.setKey(lookupStrings[6]);
            descriptionPreference.setLayoutResource(R.layout.settings_description);
            descriptionPreference.setPersistent(false);
            descriptionPreference.setSelectable(false);
            // addPreference runs on every opted-in call, whether the description row was found or
            // newly built.
            getPreferenceScreen().addPreference(descriptionPreference);
            // Unless debugMode is set, the opted-in path ends here; with it set, control falls
            // through and the removal below takes out both rows that were just added.
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // Reached when not opted in, or in debugMode; either row may be absent, hence the null
        // checks.
        if (preference != null) {
            getPreferenceScreen().removePreference(preference);
        }
        if (descriptionPreference != null) {
            getPreferenceScreen().removePreference(descriptionPreference);
        }
    }

    private void deleteAccount() {
        // The wait message goes up through onRangeChanged before TosOptOutTask starts on
        // AsyncExecutors, so it is showing while the task runs off the UI thread.
        onRangeChanged(0, R.string.register_wait_message);
        com.lanvedor.util.AsyncExecutors.executeTask(new TosOptOutTask(this), new Void[0]);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.ACCOUNT);
        addPreferencesFromResource(R.xml.preferences_account);
        // The three lookups here are used without null checks, so each key must exist in
        // preferences_account.
        findPreference(lookupStrings[0]).setOnPreferenceClickListener(new ChangeNumberClickListener(this));
        findPreference(lookupStrings[2]).setOnPreferenceClickListener(new DeleteAccountClickListener2(this));
        findPreference(lookupStrings[1]).setOnPreferenceClickListener(new AccountPrivacyClickListener(this));
        // The entry at lookupStrings[3] stays only when ConfigStore.ready is true and debugMode is
        // false; when ready it gets its listener first and is then removed if debugMode is set.
        Preference preference = findPreference(lookupStrings[3]);
        if (preference != null) {
            if (ConfigStore.ready) {
                preference.setOnPreferenceClickListener(new SecurityPreferenceClickListener(this));
                if (DialogToastActivity.debugMode) {
                    getPreferenceScreen().removePreference(preference);
                }
            } else {
                getPreferenceScreen().removePreference(preference);
            }
        }
        // Runs before registration, so the rows reflect the current opt-in state without waiting
        // for an event.
        updateShareAccountInfo();
        App.flushPending();
        // Pairs with unregister in onDestroy; until then the bus keeps a reference to this
        // activity and delivers events to it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
            // The positive button carries the opt-out action, while the cancel button and a
            // back-press cancel each go to their own listener.
            case 1: {
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.opt_out_share_account_info_confirmation)
                        .setPositiveButton(
                                R.string.opt_out_share_account_info_button,
                                new SettingsAccountClickListener3(this))
                        .setNegativeButton(
                                R.string.cancel,
                                new SettingsAccountClickListener(this))
                        .setOnCancelListener(
                                new SettingsCancelListener(this))
                        .create();
                break;
            }
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Logs the message at lookupStrings[8], lets the base class tear down, then leaves the
        // bus.
        Log.i(lookupStrings[8]);
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this onEvent method by its parameter type and calls it for each posted
     * TimestampCount, which re-syncs the share-info rows.
     */
    public void onEvent(TimestampCount timestamp) {
        updateShareAccountInfo();
    }

    public SettingsAccount() {
    }

    /**
     * These static bridges give other classes in the package access to the private
     * updateShareAccountInfo and deleteAccount.
     */
    static void refreshShareAccountInfo(SettingsAccount tosActivity) {
        tosActivity.updateShareAccountInfo();
    }

    static void requestDeleteAccount(SettingsAccount settingsAccount) {
        settingsAccount.deleteAccount();
    }
}
