/*
 * Loads the contacts matched by ContactFilter.INVISIBLE_ONLY off the main thread and shows them on
 * the contact picker help screen. onPreExecute shows a preparing state and hides the result views.
 * doInBackground calls loadContacts, and onPostExecute hands the resulting set to showContacts.
 * showContacts copies the set into the helper's list, sorts it by name, sizes the list to fit
 * every row and posts a scroll of the enclosing view. The task reads and writes the helper's
 * contacts list, adapter and views directly, so its callbacks must run on the helper's UI thread.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactFilter;
import com.dalmelin.contact.ContactLoader;
import com.dalmelin.contact.ContactNameComparator;
import com.lanvedor.util.Log;

import java.util.Collections;
import java.util.Set;

class ContactsHelpTask extends AsyncTask {
    /**
     * Screen whose views, contacts list and adapter this task fills; every callback reaches
     * through it.
     */
    final ContactPickerHelp helper;
    /**
     * Log prefix computed once at class load by the static block below; it is logged in front of
     * the checkbox state.
     */
    private static final String strings;

    static {
        // XOR-decode the encoded log prefix, then pass it through GB.StartApp
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each char is XORed with a key picked by its index modulo 5, so the key sequence repeats
        // every five characters.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        // The decoded text is passed through GB.StartApp, and that call's result is what is kept.
        strings = GB.StartApp(new String(chars).intern());
    }

    /**
     * The second argument is never read; this constructor only delegates to the private one.
     */
    ContactsHelpTask(ContactPickerHelp helper, ContactPickerHelpClickListener unused) {
        this(helper);
    }

    private ContactsHelpTask(ContactPickerHelp helper) {
        this.helper = helper;
    }

    protected Set loadContacts(final Void[] array) {
        return ContactLoader.loadContacts(ContactFilter.INVISIBLE_ONLY);
    }

    protected void showContacts(final Set set) {
        // onReset runs on every result, including a null one.
        this.helper.onReset();
        // A null set skips all list setup and falls straight through to the error message.
        if (set != null) {
            // The checkbox row and both dividers appear only when at least one contact was found.
            // The count text and the list are shown even for zero contacts.
            if (!set.isEmpty()) {
                this.helper.findViewById(R.id.use_all_contacts_checkbox_layout).setVisibility(View.VISIBLE);
                Log.i(String.valueOf(strings) + this.helper.useAllContactsCheckBox.isChecked());
                this.helper.findViewById(R.id.div).setVisibility(View.VISIBLE);
                this.helper.findViewById(R.id.div2).setVisibility(View.VISIBLE);
            }
            this.helper.resultCountText.setVisibility(View.VISIBLE);
            this.helper.resultCountText.setText(this.helper.getString(R.string.contacts_help_diagnostics_result_count, new Object[] { set.size() }));
            this.helper.getListView().setVisibility(View.VISIBLE);
            this.helper.contacts.clear();
            this.helper.contacts.addAll(set);
            // Sorting after the copy gives the adapter name order instead of the set's iteration
            // order.
            Collections.sort(this.helper.contacts, new ContactNameComparator());
            this.helper.contactsAdapter.notifyDataSetChanged();
            final ListView listView = this.helper.getListView();
            final ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // The height is the row count times the row dimension; for example, 4 contacts with 48
            // px rows give 192 px. The list is therefore tall enough to show every row inside the
            // outer ScrollView.
            layoutParams.height = (int)(set.size() * this.helper.getResources().getDimension(R.dimen.contactpicker_help_row_height));
            listView.setLayoutParams(layoutParams);
            // The scroll task is posted to the ScrollView's queue, so it runs later on the UI
            // thread, after this method returns.
            if (!set.isEmpty()) {
                ((ScrollView)this.helper.findViewById(R.id.scroll_view)).post((Runnable)new DiagnosticsScrollTask(this));
            }
            // Outside debug mode a non-null result ends here. In debug mode, or for a null set,
            // the error message is shown as well.
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.helper.onIndexChanged(R.string.contacts_help_diagnostics_error);
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        // The execute arguments are cast to Void[]; loadContacts does not read them.
        return this.loadContacts((Void[])array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.showContacts((Set)o);
    }

    @Override
    protected void onPreExecute() {
        this.helper.onRangeChanged(0, R.string.register_preparing);
        // INVISIBLE keeps these views' space in the layout while loading, whereas the checkbox row
        // and dividers below are removed entirely with GONE.
        this.helper.resultCountText.setVisibility(View.INVISIBLE);
        this.helper.getListView().setVisibility(View.INVISIBLE);
        this.helper.findViewById(R.id.use_all_contacts_checkbox_layout).setVisibility(View.GONE);
        this.helper.findViewById(R.id.div).setVisibility(View.GONE);
        this.helper.findViewById(R.id.div2).setVisibility(View.GONE);
    }
}
