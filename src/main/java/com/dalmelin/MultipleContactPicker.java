/*
 * Shows a list of contacts that the user can pick several of, with a search header that filters
 * the list and a Done button in the action bar. Contacts come from App.contactStore into
 * allContacts, are sorted by name, and are copied into visibleContacts, which is the list the
 * adapter shows. A search replaces visibleContacts with the matching contacts, and leaving the
 * search copies the full list back. Selection is kept both as the flagged field on each record and
 * as raw jids in selectedNames, seeded from an intent extra in onCreate. While the activity is
 * resumed it is registered as a BroadcastListener, so changes to contacts redraw the rows.
 */
package com.dalmelin;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MultipleContactPicker extends DialogToastListActivity implements BroadcastListener {

    /**
     * Starts as true and is only read here through isAllowAll.
     */
    private boolean allowAll = true;
    /**
     * The full contact list, refilled from the store and sorted by name; reloadContacts also locks
     * on it.
     */
    private ArrayList allContacts = new ArrayList();
    /**
     * Created in onCreate only after the first reloadContacts, so refreshContacts must tolerate it
     * being null.
     */
    private ContactPickerAdapter4 adapter;
    /**
     * Stopped in onDestroy; apart from that it is only handed out through getSelectionState.
     */
    private AvatarImageLoader selectionState = new AvatarImageLoader();
    private ImageButton clearSearchButton;
    private EditText searchEditText;
    /**
     * Attached to searchEditText in onCreate; it receives this activity so it can call back
     * through the static bridges below.
     */
    private final TextWatcher searchWatcher = new ContactSearchWatcher(this);
    private InputMethodManager inputMethodManager;
    /**
     * Raw jids of the selected contacts; onCreate replaces it with a fresh set before seeding it
     * from the intent.
     */
    private Set selectedNames = new HashSet();
    private ArrayList pendingSelection;
    private View searchHeader;
    /**
     * The adapter is built over this same list object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList visibleContacts = new ArrayList();
    /**
     * True while a filtered list is showing; onBackPressed checks it to leave the search instead
     * of the screen.
     */
    private boolean searching;
    /**
     * -1 when the intent carries no such extra.
     */
    private int maxSelection;
    /**
     * A string resource id, falling back to R.string.groupchat_reach_limit when the intent gives
     * none.
     */
    private int reachLimit;

    /**
     * These static bridges let helper classes in the same package reach private members; each one
     * forwards to a single method or reads or writes a single field.
     */
    static void callRefreshContacts(MultipleContactPicker picker)
    {
        picker.refreshContacts();
    }

    static void callUpdateSubtitle(MultipleContactPicker picker, int count)
    {
        picker.updateSubtitle(count);
    }

    static void callFilterContacts(MultipleContactPicker picker, ArrayList filter)
    {
        picker.filterContacts(filter);
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    static boolean setSearching(MultipleContactPicker picker, boolean searching)
    {
        picker.searching = searching;
        return searching;
    }

    static ImageButton getClearSearchButton(MultipleContactPicker picker)
    {
        return picker.clearSearchButton;
    }

    static ArrayList setPendingSelection(MultipleContactPicker picker, ArrayList pendingSelection)
    {
        picker.pendingSelection = pendingSelection;
        return pendingSelection;
    }

    static boolean isAllowAll(MultipleContactPicker picker)
    {
        return picker.allowAll;
    }

    static int getMaxSelection(MultipleContactPicker picker)
    {
        return picker.maxSelection;
    }

    static ArrayList getPendingSelection(MultipleContactPicker picker)
    {
        return picker.pendingSelection;
    }

    static Set getSelectedNames(MultipleContactPicker picker)
    {
        return picker.selectedNames;
    }

    static EditText getSearchEditText(MultipleContactPicker picker)
    {
        return picker.searchEditText;
    }

    static ArrayList getAllContacts(MultipleContactPicker picker)
    {
        return picker.allContacts;
    }

    static int getReachLimit(MultipleContactPicker picker)
    {
        return picker.reachLimit;
    }

    static ContactPickerAdapter4 getAdapter(MultipleContactPicker picker)
    {
        return picker.adapter;
    }

    static AvatarImageLoader getSelectionState(MultipleContactPicker picker)
    {
        return picker.selectionState;
    }

    @Override
    public void onDone()
    {
        // Reloads from the store while keeping existing flags, then redraws the rows.
        reloadContacts();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelect(String jid)
    {
        // Only when the store knows the jid, and anyMatch reports a hit in allContacts, are the
        // rows redrawn.
        ContactRecord contact = App.contactStore.getContact(jid);
        if (contact != null) {
            boolean done = ContactRecord.anyMatch(allContacts,new DisplayNameMatcher(contact));
            if (done) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelectAll(Collection jids)
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(String jid)
    {
        // Broadcast jids are skipped entirely.
        if (!JidUtils.isBroadcastJid(jid))
        {
            ContactRecord contact = App.contactStore.getContact(jid);
            if (contact != null) {
                boolean done = ContactRecord.anyMatch(allContacts,new ViewStateCopier(contact));
                if (done) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRename(String jid)
    {
        ContactRecord contact = App.contactStore.getContact(jid);
        if (contact != null) {
            boolean done = ContactRecord.anyMatch(allContacts,new ParticipantMatcher(contact));
            if (done) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onShare(String jid) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        try {
            // An IllegalArgumentException thrown while the view hierarchy handles the touch is
            // caught, so the activity keeps running and the event simply counts as unhandled.
            handled = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // ignored; the event is reported as not handled
        }
        return handled;
    }

    @Override
    public void onBackPressed()
    {
        // The first back press during a search restores the full list and clears the query instead
        // of closing the screen.
        if (searching)
        {
            refreshContacts();
            searching = false;
            // Clearing the text also notifies searchWatcher.
            searchEditText.setText("");
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The position comes from the long-pressed row; item id 0 is the unblock entry that
        // onCreateContextMenu adds.
        ContactRecord contact = (ContactRecord)getListView().getItemAtPosition(info.position);
        switch (item.getItemId())
        {
            default:
                return super.onContextItemSelected(item);
            case 0:
                BlockListManager.startBlock(this, false, contact.rawJid);
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(strings[5]);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        setContentView(getLayoutInflater().inflate(R.layout.multiple_contact_picker,null,false));

        // Stays -1 when the intent has no such extra.
        maxSelection = getIntent().getIntExtra(strings[2], -1);
        reachLimit = getIntent().getIntExtra(strings[7], R.string.groupchat_reach_limit);
        setTitle(getIntent().getStringExtra(strings[3]));

        ListView listView = getListView();
        listView.setDivider(new com.lanvedor.util.MirroredInsetDrawable(getResources().getDrawable(R.drawable.conversations_list_divider)));

        // These ListView calls need API level 11 or higher.
        if (Build.VERSION.SDK_INT >= 11) {
            listView.setFastScrollAlwaysVisible(true);
            // 33554432 is View.SCROLLBARS_OUTSIDE_OVERLAY.
            listView.setScrollBarStyle(33554432);
        }

        searchHeader = LayoutUtils.inflate(getLayoutInflater(), R.layout.multiple_contact_picker_search, listView, false);
        // The header is added before setListAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(searchHeader);

        searchEditText = (EditText)searchHeader.findViewById(R.id.search_et);
        searchEditText.addTextChangedListener(searchWatcher);
        LayoutUtils.setupTextView(searchEditText);

        LayoutUtils.setHorizontalPadding(searchEditText, getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material), getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material));

        clearSearchButton = ((ImageButton)searchHeader.findViewById(R.id.clear_search_btn));
        clearSearchButton.setOnClickListener(new MultipleContactPickerClearListener(this));

        inputMethodManager = ((InputMethodManager)getSystemService(strings[4]));

        // This must come after the header is inflated, because reloadContacts shows or hides
        // search_view inside searchHeader.
        reloadContacts();

        selectedNames = new HashSet();
        String flagged = getIntent().getStringExtra(strings[6]);
        if (!TextUtils.isEmpty(flagged)) {
            String[] jids = flagged.split("");

            // Each contact whose raw jid appears among the split extra is flagged and recorded in
            // selectedNames.
            for (Iterator iterator = allContacts.iterator(); iterator.hasNext();) {
                ContactRecord verifier = (ContactRecord)iterator.next();
                if (com.lanvedor.util.ArrayUtils.containsObject(jids, verifier.rawJid)) {
                    verifier.flagged = true;
                    selectedNames.add(verifier.rawJid);
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
        }

        // The empty view is chosen from the contact permission: the plain empty view when the
        // permission is granted, and the permission-denied view with its settings button
        // otherwise.
        if (App.hasContactPermissions(getApplicationContext()))
        {
            View nopermissions = findViewById(R.id.contacts_empty);
            nopermissions.setVisibility(View.VISIBLE);
            listView.setEmptyView(nopermissions);

            if (DialogToastActivity.debugMode) {
                nopermissions = findViewById(R.id.contacts_empty_permission_denied);
                nopermissions.setVisibility(View.VISIBLE);
                listView.setEmptyView(nopermissions);
            }
        }
        else
        {
            View nopermissions = findViewById(R.id.contacts_empty_permission_denied);
            nopermissions.setVisibility(View.VISIBLE);
            listView.setEmptyView(nopermissions);
        }

        listView.setFastScrollEnabled(true);
        listView.setScrollbarFadingEnabled(true);

        if (Build.VERSION.SDK_INT >= 11)
        {
            boolean scrollbarPlaced = false;
            if (App.enabled)
            {
                // 1 is View.SCROLLBAR_POSITION_LEFT, so when App.enabled is set the scrollbar
                // moves left and the left and right paddings swap.
                listView.setVerticalScrollbarPosition(1);
                listView.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), 0, getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), 0);
                scrollbarPlaced = !DialogToastActivity.debugMode;
            }
            if (!scrollbarPlaced)
            {
                // 2 is View.SCROLLBAR_POSITION_RIGHT, used with the normal left/right padding
                // order.
                listView.setVerticalScrollbarPosition(2);
                listView.setPadding(getResources().getDimensionPixelSize(R.dimen.contact_list_padding_left), 0, getResources().getDimensionPixelSize(R.dimen.contact_list_padding_right), 0);
                if (DialogToastActivity.debugMode) {
                    listView.setSelector(R.drawable.selector_orange_gradient);
                }
            }
        }
        else {
            // Below API 11 only the selector is changed.
            listView.setSelector(R.drawable.selector_orange_gradient);
        }


        listView.setOnItemClickListener(new ContactPickerItemClickListener(this));

        // The subtitle starts with the count of contacts preselected from the intent.
        updateSubtitle(selectedNames.size());
        // At this point visibleContacts already holds the sorted contacts copied by
        // refreshContacts during reloadContacts.
        adapter = new ContactPickerAdapter4(this, this, R.layout.multiple_contact_picker_row, visibleContacts);
        setListAdapter(adapter);

        ActionBarTextButtons.addActionBarTextButton(this, getSupportActionBar(), getString(R.string.done), new ContactPickerDoneListener(this));

        findViewById(R.id.button_tell_a_friend).setOnClickListener(new TellFriendClickListener(this));
        findViewById(R.id.button_open_permission_settings).setOnClickListener(new ContactPickerBackClickListener(this));

        registerForContextMenu(listView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        ContactRecord contact = (ContactRecord)getListView().getItemAtPosition(info.position);
        // The item is null for the search header row, because it was added without data, so no
        // menu is built for it.
        if (contact != null)
        {
            // The contact matching strings[1] never gets a menu; any other contact gets the single
            // unblock entry, and only when BlockListManager.isPending is true.
            boolean done = matchesStatusField(contact);
            if (!done) {
                done = BlockListManager.isPending(contact.rawJid);
                if (done) {
                    super.onCreateContextMenu(menu, view, menuInfo);
                    // Item id 0 is what onContextItemSelected switches on to start the unblock.
                    menu.add(0, 0, 0, String.format(getString(R.string.block_list_menu_unblock), new Object[] {contact.getDisplayName(adapter.getContext())}));
                }
            }
        }
    }


    @Override
    public void onDestroy()
    {
        Log.i(strings[0]);
        super.onDestroy();

        // Both lists are emptied and the avatar loader stopped, so nothing keeps loading for a
        // destroyed screen.
        allContacts.clear();
        visibleContacts.clear();
        selectionState.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item is reported as handled; only home has an action, which closes the picker.
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Registration is paired with onResume, so broadcasts arrive only while the screen is in
        // the foreground.
        App.removeListener((BroadcastListener) this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        App.addListener((BroadcastListener) this);
        // Redraws to show any change missed while paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSearchRequested()
    {
        // Search opens only when it is not already active and there is at least one contact.
        if (!searching) {
            if (allContacts.size() > 0)
            {
                findViewById(R.id.search_view).setVisibility(View.VISIBLE);

                // Shows the keyboard, focuses the field and clears any old query before
                // SearchRunnable is posted to run after the list's current layout pass.
                inputMethodManager.toggleSoftInput(0, 0);
                searchEditText.requestFocus();
                searchEditText.setText("");

                getListView().post(new SearchRunnable(this));
            }
        }

        // Returning false stops the system search UI from launching.
        return false;
    }

    private void filterContacts(ArrayList filter)
    {
        // Rebuilds the visible rows from allContacts, keeping only contacts that have a non-null
        // address and match the filter.
        synchronized (visibleContacts)
        {
            visibleContacts.clear();

            for (Iterator iterator = allContacts.iterator(); iterator.hasNext();)
            {
                ContactRecord contact = (ContactRecord)iterator.next();

                if(contact.address != null && contact.matchesSearch(filter)) {
                    visibleContacts.add(contact);
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }

            // Keep a single placeholder row when nothing matches
            if(visibleContacts.size() == 0)
            {
                // For example, a query with no matches leaves exactly one row, built from
                // strings[8], so the list is never empty during a search.
                ContactRecord nobodyNear = new ContactRecord(strings[8]);
                visibleContacts.add(nobodyNear);
            }
        }

        // The rows are sorted by name and then redrawn.
        Collections.sort(visibleContacts, new ContactNameComparator(getApplicationContext()));
        adapter.notifyDataSetChanged();
    }

    static boolean isSpecialContact(ContactRecord contact)
    {
        // Forwards to matchesStatusField so helper classes can run the same test.
        return matchesStatusField(contact);
    }

    private static boolean matchesStatusField(ContactRecord contact)
    {
        // Calling equals on the constant means a null rawJid simply gives false.
        return strings[1].equals(contact.rawJid);
    }

    private void reloadContacts()
    {
        synchronized (allContacts)
        {
            // Remember the flagged contacts so the flag survives the reload
            ArrayList vector = new ArrayList();
            for (Iterator iterator = allContacts.iterator(); iterator.hasNext();) {
                ContactRecord contact = (ContactRecord)iterator.next();
                if ((contact != null) && (contact.flagged)) {
                    vector.add(contact);
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }

            allContacts.clear();
            // The store refills the list with new record objects, which is why the flags have to
            // be copied back below.
            App.contactStore.filterList(allContacts);

            boolean searchHidden = false;
            // For example, 19 contacts hide search_view while 20 or more show it.
            if (allContacts.size() < 20)
            {
                searchHeader.findViewById(R.id.search_view).setVisibility(View.GONE);
                searchHidden = !DialogToastActivity.debugMode;
            }
            if (!searchHidden)
            {
                searchHeader.findViewById(R.id.search_view).setVisibility(View.VISIBLE);
            }

            ContactNameComparator comparator = new ContactNameComparator(getApplicationContext());
            // Each remembered contact sets flagged on every new record that the name comparator
            // ranks equal to it, so a list of n remembered contacts and m new records takes n×m
            // comparisons.
            for (Iterator iterator = vector.iterator(); iterator.hasNext();)
            {
                ContactRecord contact = (ContactRecord)iterator.next();
                for (Iterator others = allContacts.iterator(); others.hasNext();)
                {
                    ContactRecord contactRecord = (ContactRecord)others.next();
                    if ((contact != null) && (contactRecord != null) &&
                            (comparator.compareContacts(contact, contactRecord) == 0)) {
                        contactRecord.flagged = true;
                    }
                    if (DialogToastActivity.debugMode) {
                        break;
                    }
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }

            // After sorting, the full list is copied into visibleContacts, which also ends any
            // search result.
            Collections.sort(allContacts, new ContactNameComparator(getApplicationContext()));
            refreshContacts();
        }
    }

    private void refreshContacts()
    {
        // Copies allContacts into the visible rows in their current order.
        if (visibleContacts != null) visibleContacts.clear();

        for (Iterator iterator = allContacts.iterator(); iterator.hasNext();) {
            ContactRecord contact = (ContactRecord)iterator.next();
            visibleContacts.add(contact);
            if (DialogToastActivity.debugMode) {
                break;
            }
        }

        // The adapter is still null during the first reload from onCreate.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void updateSubtitle(int count)
    {
        // The plural form follows the count; for example, a count of 1 and a count of 3 can pick
        // different forms of n_contacts_selected.
        getSupportActionBar().setSubtitle(String.format(App.localizedStrings.getQuantityString(R.plurals.n_contacts_selected, count), new Object[] { Integer.valueOf(count) }));
    }

    /**
     * Indices into this table are used for log messages, intent extra keys, the input method
     * service name, the placeholder row and the special jid.
     */
    private static final String[] strings;

    static {
        // Each entry is XOR-masked with a five-value key and then passed through GB.StartApp
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        int[] key = { 87, 62, 119, 88, 52 };
        // Each character is XORed with key[position % 5], so the key repeats every five
        // characters; for example, the character at position 7 uses key[2].
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
            {
                chars[position] = (char)(key[position % 5] ^ chars[position]);
            }
            // The unmasked text is interned before it is passed to GB.StartApp, whose result is
            // what gets stored.
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

}
