/*
 * Abstract activity for choosing several contacts: an autocomplete field suggests records from
 * allContacts, the picked records collect in selectedContacts and show in a list, and a counter
 * shows how many are chosen. Subclasses give the titles, limits, button text and what happens on
 * done. Helper listener classes reach the private state through the static accessors, so these
 * lists are shared between the activity and its listeners. onCreate loads and sorts the contacts,
 * wires both adapters, applies any starting selection from the intent and only then registers with
 * App. onDestroy stops the avatar loader and unregisters. A picker returning on request 1 can
 * replace the whole selection.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public abstract class MultipleContactsSelector extends DialogToastActivity implements DocumentPickerListener {
    /**
     * Filled once by the static block below; slots 0 to 3 serve as intent extra keys and log text.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] target = new String[4];
        String encoded = "";
        // Step -1 sends the first pass to the default case, which stores slot 0 and sets step 0;
        // each later case stores the next slot, so the four slots fill in order 0, 1, 2, 3.
        int step = -1;
        String[] decoded = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // Each character is XORed with one of five keys, picked by its position modulo 5.
                switch (pos % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = value;
                    encoded = "";
                    index = 2;
                    target = decoded;
                    step = 1;
                    continue;
                case 1:
                    target[index] = value;
                    index = 3;
                    target = decoded;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    target[index] = value;
                    break;
                default:
                    target[index] = value;
                    encoded = "";
                    index = 1;
                    target = decoded;
                    step = 0;
                    continue;
            }
            // Reached only after case 2 has stored the last slot.
            break;
        }
        strings = decoded;
    }

    /**
     * Created in onCreate; the App callbacks that notify it are registered only at the end of
     * onCreate.
     */
    private AutocompleteAdapter adapter;
    /**
     * Set and read only by helper classes through setPendingContacts and getPendingContacts.
     */
    private ArrayList pendingContacts;
    private ImageButton addContactButton;
    protected AutoCompleteTextView contactNameInput;
    protected TextView contactsCounter;
    /**
     * Reassigned rather than cleared on each reload, so read it through getAllContacts each time
     * instead of keeping a reference.
     */
    private ArrayList allContacts = new ArrayList();
    /**
     * Holds ContactRecord objects in selection order; isSelected, the counter and the list view
     * all read this one instance.
     */
    protected ArrayList selectedContacts = new ArrayList();
    private MultipleContactsSelectorAdapter listAdapter = new MultipleContactsSelectorAdapter(this, null);
    /**
     * Stopped in onDestroy.
     */
    private AvatarImageLoader subscription = new AvatarImageLoader();
    private ArrayList searchTerms;
    AdapterView.OnItemClickListener itemClickListener = new SelectorItemClickListener(this);
    final TextWatcher textWatcher = new ContactFilterWatcher(this);

    static AvatarImageLoader getAvatarLoader(MultipleContactsSelector activity) {
        return activity.subscription;
    }

    static ArrayList setPendingContacts(MultipleContactsSelector activity, ArrayList contacts) {
        return activity.pendingContacts = contacts;
    }

    static boolean isContactSelected(MultipleContactsSelector activity, String jid) {
        return activity.isSelected(jid);
    }

    /**
     * Linear scan that compares jid with each selected record's rawJid and returns true on the
     * first match, or false when the list is empty or nothing matches; jid must be non-null
     * because equals is called on it.
     */
    private boolean isSelected(String jid) {
        boolean debugStop = DialogToastActivity.debugMode;
        Iterator sectionIterator = selectedContacts.iterator();
        boolean debugStart;
        do {
            if (sectionIterator.hasNext()) {
                debugStart = jid.equals(((ContactRecord) sectionIterator.next()).rawJid);
                if (debugStop || debugStart) {
                    return debugStart;
                }
            } else {
                return false;
            }
        } while (!debugStop);
        return debugStart;
    }

    static ArrayList getPendingContacts(MultipleContactsSelector activity) {
        return activity.pendingContacts;
    }

    static MultipleContactsSelectorAdapter getListAdapter(MultipleContactsSelector activity) {
        return activity.listAdapter;
    }

    static ArrayList getAllContacts(MultipleContactsSelector activity) {
        return activity.allContacts;
    }

    /**
     * Each call builds a new list from the contact store and sorts it by name with
     * ContactNameComparator.
     */
    private ArrayList loadContacts() {
        ArrayList list = new ArrayList();
        App.contactStore.filterList(list);
        Collections.sort(list, new ContactNameComparator(getApplicationContext()));
        return list;
    }

    protected abstract String getActionBarTitle();

    @Override
    public void onDone() {
        boolean debugStop = DialogToastActivity.debugMode;
        allContacts = loadContacts();
        ArrayList selectedContactsList = new ArrayList();
        for (ContactRecord selectedContactRecord : (ArrayList<ContactRecord>) selectedContacts) {
            Iterator allContact = allContacts.iterator();
            while (allContact.hasNext()) {
                ContactRecord allContactRecord = (ContactRecord) allContact.next();
                // TextUtils.equals also treats two null rawJids as equal.
                if (TextUtils.equals(allContactRecord.rawJid, selectedContactRecord.rawJid)) {
                    selectedContactsList.add(allContactRecord);
                    if (!debugStop) {
                        break;
                    }
                }
                if (debugStop) {
                    break;
                }
            }
            if (debugStop) {
                break;
            }
        }
        // Clears and refills the same list rather than replacing it, so the adapters and listeners
        // keep a valid reference.
        selectedContacts.clear();
        selectedContacts.addAll(selectedContactsList);
        adapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    protected void configureListView(ListView listView) {
    }

    @Override
    public void onSelect(String contactId) {
        // Refreshes an adapter only when its list has a record that matches the looked-up contact,
        // which saves redraws for contacts shown in neither list.
        ContactRecord contactRecord = App.contactStore.saveToken(contactId);
        if (contactRecord != null) {
            DisplayNameMatcher nameMatcher = new DisplayNameMatcher(contactRecord);
            if (ContactRecord.anyMatch(allContacts, nameMatcher)) {
                adapter.notifyDataSetChanged();
            }
            if (ContactRecord.anyMatch(selectedContacts, nameMatcher)) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelectAll(Collection contactIds) {
    }

    /**
     * Empty selection blanks the counter; with extras the selected count is followed by
     * getExtraCount(); otherwise only the count is shown.
     */
    protected void updateCounter() {
        boolean debugStop = DialogToastActivity.debugMode;
        if (this.selectedContacts.size() == 0) {
            this.contactsCounter.setText("");
            if (!debugStop) return;
        }

        if (getExtraCount() > 0) {
            this.contactsCounter.setText(Integer.toString(this.selectedContacts.size()) + "" + getExtraCount());
            if (!debugStop) return;
        }
        this.contactsCounter.setText(Integer.toString(this.selectedContacts.size()));
    }

    @Override
    public void onDelete(String contactId) {
        if (!JidUtils.isGroupJid(contactId)) {
            ContactRecord record = App.contactStore.saveToken(contactId);
            if (record != null) {
                ViewStateCopier op = new ViewStateCopier(record);
                if (ContactRecord.anyMatch(allContacts, op)) {
                    adapter.notifyDataSetChanged();
                }
                if (ContactRecord.anyMatch(selectedContacts, op)) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds the result from each selected record's rawJid in selection order.
     */
    protected String joinSelectedNames() {
        boolean debugStop = DialogToastActivity.debugMode;
        StringBuilder joinedNames = new StringBuilder();
        for (ContactRecord record : (ArrayList<ContactRecord>) this.selectedContacts) {
            if (joinedNames.length() != 0) {
                joinedNames.append("");
            }
            joinedNames.append(record.rawJid);
            if (debugStop) break;
        }

        return joinedNames.toString();
    }

    @Override
    public void onShare(String phoneNumber) {
    }

    protected abstract int getMaxContacts();

    @Override
    public void onRename(String contactId) {
    }

    protected abstract int getExtraCount();

    /**
     * Replaces the whole selection with a record looked up for each jid, then clears the input,
     * redraws the list and updates the counter.
     */
    protected void setSelectedContacts(String contactsList) {
        boolean debugStop = DialogToastActivity.debugMode;
        this.selectedContacts.clear();
        String[] jids = contactsList.split("");
        int count = jids.length;

        for (int i = 0; i < count; ++i) {
            String jid = jids[i];
            ContactRecord record = App.contactStore.saveToken(jid);
            this.selectedContacts.add(record);
            if (debugStop) break;
        }

        // Clearing the input drops any half-typed search once the selection changes.
        this.contactNameInput.setText("");
        this.listAdapter.notifyDataSetChanged();
        this.updateCounter();
    }

    protected abstract int getLimitMessageResId();

    protected abstract int getMinContacts();

    /** Done: hands on the selected contacts. */
    protected abstract void finishSelection();

    /** The title of the picker that adds contacts to the selection. */
    String getTitleExtra() {
        return getActionBarTitle();
    }

    /** The jids already selected, for the picker that adds contacts to the selection. */
    String getOptionsExtra() {
        return joinSelectedNames();
    }

    static ArrayList setSearchTerms(MultipleContactsSelector activity, ArrayList terms) {
        return activity.searchTerms = terms;
    }

    /** The terms of the current search, which the suggestions highlight. */
    static ArrayList getSearchTerms(MultipleContactsSelector activity) {
        return activity.searchTerms;
    }

    protected abstract int getButtonTextResId();

    protected abstract void onSelectionChanged();

    protected abstract String getContactsTitle();

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Request 1 with RESULT_OK (-1) replaces the selection, unless the returned list is empty;
        // request 1 with any other result returns without calling super, and every other request
        // goes to super.
        switch (request) {
            case 1:
                if (result == -1) {
                    String contactsList = data.getStringExtra(strings[0]);
                    if (!TextUtils.isEmpty(contactsList)) {
                        this.setSelectedContacts(contactsList);
                    }
                    if (DialogToastActivity.debugMode) {
                        break;
                    }
                }
                return;
            default:
                break;
        }
        super.onActivityResult(request, result, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: contacts load before the autocomplete adapter is made, views exist before
        // setSelectedContacts touches the input and list adapter, and the App listener is added
        // last so no callback comes before the adapters exist.
        Log.i(strings[2]);
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setTitle(this.getActionBarTitle());
        this.setContentView(R.layout.multiple_contact_selector);
        TextView contactsTitle = (TextView) findViewById(R.id.contacts_title);
        contactsTitle.setText(this.getContactsTitle());
        this.contactsCounter = (TextView) findViewById(R.id.contacts_counter);
        this.addContactButton = (ImageButton) findViewById(R.id.add_contact_btn);
        this.addContactButton.setOnClickListener(new ContactSelectorClickListener(this));
        this.allContacts = loadContacts();
        adapter = new AutocompleteAdapter(this);
        contactNameInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_contact_name);
        contactNameInput.setAdapter(adapter);
        contactNameInput.setOnItemClickListener(itemClickListener);
        // Suggestions appear from the first typed character.
        contactNameInput.setThreshold(1);
        LayoutUtils.setupTextView((TextView) contactNameInput);
        LayoutUtils.setHorizontalPadding(contactNameInput, 0, getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material));
        ListView list = (ListView) findViewById(android.R.id.list);
        this.configureListView(list);
        list.setAdapter(this.listAdapter);
        ActionBarTextButtons.addActionBarTextButton(this, this.getSupportActionBar(), this.getString(this.getButtonTextResId()).toUpperCase(), new SelectorDoneClickListener(this));
        this.updateCounter();
        this.contactNameInput.addTextChangedListener(textWatcher);
        // A starting selection can come in through the launch intent, in the same form the picker
        // returns on request 1.
        String contactsList = this.getIntent().getStringExtra(strings[3]);
        if (!TextUtils.isEmpty(contactsList)) {
            this.setSelectedContacts(contactsList);
        }
        App.addListener((DocumentPickerListener) this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops App callbacks from reaching a destroyed activity.
        Log.i(strings[1]);
        super.onDestroy();
        this.subscription.stop();
        App.removeListener((DocumentPickerListener) this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and falls through; every item, handled or not, returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                return true;
        }
    }
}
