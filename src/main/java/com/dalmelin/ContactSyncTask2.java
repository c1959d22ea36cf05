/*
 * Runs a full interactive contact sync on a background thread and reports the outcome to the
 * ContactPickerHelp screen. onPreExecute shows a wait message, and doInBackground calls
 * ContactSyncer. onPostExecute resets the picker and maps the result to one of several outcomes
 * that update analytics, the all-contacts checkbox, the stored preference and the status text. A
 * four-entry string table is built once at class load and supplies the log prefixes.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.Log;

class ContactSyncTask2 extends AsyncTask {
    /**
     * Holds four log prefixes that the static initializer fills once, at indexes 0 to 3.
     * onSyncResult reads one per outcome.
     */
    private static final String[] strings;
    private final ContactPickerHelp picker;

    static{
        // Makes four passes through the loop, one per slot. Each pass XORs the characters of
        // encoded with a five-value key, interns the text, passes it through GB.StartApp and
        // stores the result at strs[k].
        String[] strs = new String[4];
        String encoded = "";
        String str10 = null;
        int k = 0;
        int i = -1;
        while (true) {
            char[] through = encoded.toCharArray();
            int intern = through.length;
            for (int j = 0; intern > j; j++) {
                char original = through[j];
                // The key repeats every five characters. For example, position 7 gives 7 % 5 == 2,
                // so it uses the third value, 15.
                char decoded = (char) (original ^ ((char) (j % 5 == 0 ? 103 : j % 5 == 1 ? 54 : j % 5 == 2 ? 15 : j % 5 == 3 ? 56 : 107)));
                through[j] = decoded;
            }
            String arraylol;
            str10 = new String(through);
            arraylol = str10;
            String intern2 = arraylol.intern();
            str10 = GB.StartApp(intern2);
            String m = str10;
            // The state starts at -1, so the passes run default, then 0, 1 and 2. They write
            // strs[0], strs[1], strs[2] and strs[3] in that order.
            switch (i) {
                case 1:
                    strs[k] = m;
                    encoded = "";
                    k = 3;
                    i = 2;
                    continue;
                case 0:
                    strs[k] = m;
                    k = 2;
                    encoded = "";
                    i = 1;
                    continue;
                case 2:
                    strs[k] = m;
                    // The static final field is assigned only after the last slot is written, so
                    // readers never see a partly filled array.
                    strings = strs;
                    break;
                default:
                    strs[k] = m;
                    encoded = "";
                    k = 1;
                    i = 0;
                    continue;
            }
            break;
        }
    }

    private ContactSyncTask2(ContactPickerHelp picker) {
        this.picker = picker;
    }

    ContactSyncTask2(ContactPickerHelp picker, ContactPickerHelpClickListener listener) {
        this(picker);
    }

    /**
     * Called from doInBackground, so the sync itself runs off the main thread.
     */
    protected ContactList syncContacts(Void[] params) {
        return ContactSyncer.syncContactsIfNeeded(picker.getApplicationContext(), SyncMode.INTERACTIVE_FULL);
    }

    protected void onSyncResult(ContactList syncResult){
        // debugMode is read once. When it is false, each case returns after its own work. When it
        // is true, execution falls through into the later cases.
        boolean debugMode = DialogToastActivity.debugMode;
            // The picker is reset before any outcome-specific work runs.
            this.picker.onReset();
            // The enum ordinal is translated through ContactStateOrdinals.stateOrdinalMap, so the
            // case labels are table values, not ordinals. Any value without a case reaches default
            // and does nothing more.
            switch (ContactStateOrdinals.stateOrdinalMap[syncResult.ordinal()]) {
                case 1:
                    // This is the success path: it records analytics, stamps the last-update time
                    // with the current clock and reports that the contacts were updated.
                    App.analytics.setSyncSuccess(true);
                    App.setLastUpdate(System.currentTimeMillis());
                    Log.i(strings[3] + this.picker.useAllContactsCheckBox.isChecked());
                    this.picker.onIndexChanged(R.string.contacts_help_contacts_updated);
                    if (!debugMode) {
                        return;
                    }
                case 2:
                    // The flag is set immediately before the programmatic toggle. The toggled
                    // state is then logged and saved with setBooleanPreference.
                    this.picker.suppressNextChange = true;
                    this.picker.useAllContactsCheckBox.toggle();
                    Log.i(strings[1] + this.picker.useAllContactsCheckBox.isChecked());
                    App.setBooleanPreference(this.picker, this.picker.useAllContactsCheckBox.isChecked());
                    this.picker.onIndexChanged(R.string.coldsync_in_progress_msg);
                    if (!debugMode) {
                        return;
                    }
                case 3:
                // Cases 3 and 4 share one failure path that records a sync failure before toggling
                // the checkbox back.
                case 4:
                    App.analytics.setSyncFailure(true);
                    this.picker.suppressNextChange = true;
                    this.picker.useAllContactsCheckBox.toggle();
                    Log.i(strings[0] + this.picker.useAllContactsCheckBox.isChecked());
                    App.setBooleanPreference(this.picker, this.picker.useAllContactsCheckBox.isChecked());
                    this.picker.onIndexChanged(R.string.coldsync_failed_msg);
                    if (!debugMode) {
                        return;
                    }
                // When no network is available, the checkbox is toggled and saved in the same way,
                // and the no-network message is shown.
                case 5:
                    this.picker.suppressNextChange = true;
                    this.picker.useAllContactsCheckBox.toggle();
                    Log.i(strings[2] + this.picker.useAllContactsCheckBox.isChecked());
                    App.setBooleanPreference(this.picker, this.picker.useAllContactsCheckBox.isChecked());
                    this.picker.onIndexChanged(R.string.coldsync_no_network);
                    break;
                default:
                    return;
            }

    }

	@Override
	protected Object doInBackground(Object[] vargs) {
		// The raw AsyncTask signature is bridged to the typed method by casting the parameters.
		return syncContacts((Void[])vargs);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncResult((ContactList)result);
	}

	/**
	 * Runs on the main thread before the background sync starts and shows the wait message with 0
	 * as the first argument.
	 */
	protected void onPreExecute() {
        this.picker.onRangeChanged(0, R.string.register_wait_message);
	}
}
