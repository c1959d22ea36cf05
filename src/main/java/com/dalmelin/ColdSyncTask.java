/*
 * Runs a full interactive contact sync in the background and reports the outcome on the contacts
 * settings screen. onPreExecute shows dialog 16. doInBackground calls
 * ContactSyncer.syncContactsIfNeeded with the application context. onPostExecute removes the
 * dialog and branches on the result through SyncStateMap.arrangeTable. A branch may record
 * analytics, invert the contacts checkbox, log the checkbox state and show a message string
 * through onIndexChanged.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.preference.CheckBoxPreference;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.Log;

class ColdSyncTask extends AsyncTask {
    /**
     * Four log prefixes built by decode at class load. Each branch appends the checkbox state to
     * one of them.
     */
    private static final String[] logTags;
    final SettingsContacts settings;

    // Strings are stored XOR-masked and resolved through GB.StartApp.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        // Uses the same cycling five-value XOR mask per character index; the result is then
        // interned and passed to GB.StartApp.
        for (int i = 0; len > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static {
        logTags = new String[]{decode(""), decode(""), decode(""), decode("")};
    }

    private ColdSyncTask(SettingsContacts s) {
        settings = s;
    }

    /**
     * Only the SettingsContacts argument is kept; the second argument is ignored.
     */
    ColdSyncTask(SettingsContacts s, Object unused) {
        this(s);
    }

    /**
     * Inverts the current state instead of setting a fixed one, so two calls restore the original
     * state.
     */
    private void toggle(CheckBoxPreference preference) {
        preference.setChecked(!preference.isChecked());
    }

    /**
     * The arguments are not read; SyncMode.INTERACTIVE_FULL alone selects how the sync runs.
     */
    protected ContactList syncContacts(Void[] args) {
        return ContactSyncer.syncContactsIfNeeded(settings.getApplicationContext(), SyncMode.INTERACTIVE_FULL);
    }

    protected void handleSyncResult(ContactList result) {
        // Read once per result; it decides whether each branch returns or falls into the next one.
        boolean DBG = DialogToastActivity.debugMode;
        // The progress dialog opened in onPreExecute is removed before any branch runs.
        settings.removeDialog(16);
        // Table values 1 to 5 pick a branch; any other value reaches default and does nothing.
        switch (SyncStateMap.arrangeTable[result.ordinal()]) {
            case 1:
                // The success branch records the sync and the current time, and leaves the
                // checkbox unchanged.
                App.analytics.setSynced(true);
                App.setLastUpdate(System.currentTimeMillis());
                Log.i(logTags[3] + SettingsContacts.getContactsPreference(settings).isChecked());
                settings.onIndexChanged(R.string.contacts_help_contacts_updated);
                // With debugMode off, each case returns at this point. With it on, control falls
                // through every later case down to case 5, so starting at case 1 inverts the
                // checkbox three times and shows four messages.
                if (!DBG) {
                    return;
                }
                // fall through
            case 2:
                toggle(SettingsContacts.getContactsPreference(settings));
                Log.i(logTags[1] + SettingsContacts.getContactsPreference(settings).isChecked());
                settings.onIndexChanged(R.string.coldsync_in_progress_msg);
                if (!DBG) {
                    return;
                }
                // fall through
            case 3:
            // Cases 3 and 4 share the failure handling.
            case 4:
                App.analytics.setColdSyncFailed(true);
                toggle(SettingsContacts.getContactsPreference(settings));
                Log.i(logTags[2] + SettingsContacts.getContactsPreference(settings).isChecked());
                settings.onIndexChanged(R.string.coldsync_failed_msg);
                if (!DBG) {
                    return;
                }
                // fall through
            case 5:
                toggle(SettingsContacts.getContactsPreference(settings));
                Log.i(logTags[0] + SettingsContacts.getContactsPreference(settings).isChecked());
                settings.onIndexChanged(R.string.coldsync_no_network);
                break;
            default:
                return;
        }
    }

    @Override
    protected void onPreExecute() {
        settings.showDialog(16);
    }

    @Override
    protected Object doInBackground(Object[] voidArr) {
        return syncContacts((Void[]) voidArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The background result is cast back to ContactList, and its ordinal is read, so a null
        // result throws.
        handleSyncResult((ContactList) obj);
    }
}
