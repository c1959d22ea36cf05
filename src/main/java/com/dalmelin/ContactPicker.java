/*
 * Picks one contact, group or broadcast list in a mode that readIntent fixes from the launching
 * intent: a share from another app, a forward, an addition to a target chat, or a pick handed back
 * to a calling screen. A LoadTask fetches every contact off the main thread, keeps those
 * isPickable allows and sorts them into contacts; displayed is what the adapter shows, refilled
 * from contacts whole or by search terms. A tap goes through handleSelection, which opens a chat,
 * returns a result or shows one of the numbered dialogs. The static accessors let separate
 * listener and adapter classes reach private state.
 */
package com.dalmelin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Picks a contact, group or broadcast list from the user's chats: to open a chat with it, to hand its jid back to
 * the screen that asked (a participant to add, a contact to block or call, a chat to email), or to send it what
 * another screen or app shares. A long press starts picking several contacts, for a new group or broadcast list.
 *
 * Dialogs: 0 asks to hand back a contact to block (picking among those not blocked yet), 1 to send the shared content to it, 2 to add it to the group,
 * 3 to add it to the broadcast list.
 */
public class ContactPicker extends DialogToastActivity {
    // The extras' keys are among the app's hidden strings, like those its callers put them under.
    private static final String EXTRA_TARGET_JID = GB.StartApp("");
    private static final String EXTRA_CALL = GB.StartApp("");
    /**
     * Holds jids joined by JID_SEPARATOR; those jids are never listed, and any present hides all
     * groups and broadcast lists.
     */
    private static final String EXTRA_EXCLUDED_JIDS = GB.StartApp("");
    private static final String EXTRA_CONTENT = GB.StartApp("");
    private static final String EXTRA_RESULT_JID = GB.StartApp("");
    /**
     * Package-visible because ContactChooserTargetService puts the chosen chat's jid under this
     * key.
     */
    static final String EXTRA_DIRECT_SHARE_JID = GB.StartApp("");
    /**
     * String.split takes this as a regular expression, so metacharacters in it change how the
     * extra is cut.
     */
    private static final String JID_SEPARATOR = GB.StartApp("");

    /**
     * onOptionsItemSelected handles only refresh and help; the search item is run by its
     * SearchView action view.
     */
    private static final int MENU_SEARCH = 1;
    private static final int MENU_REFRESH = 2;
    private static final int MENU_HELP = 3;

    /**
     * The full sorted list from the last load; every read and the refill hold this list's own
     * lock.
     */
    private final ArrayList contacts = new ArrayList();
    /**
     * The adapter was given this very list, so it is always changed in place and never replaced;
     * changes show only after notifyAdapters.
     */
    private final ArrayList displayed = new ArrayList();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AvatarImageLoader photoLoader = new AvatarImageLoader();
    private ContactSectionAdapter adapter;
    private ListView listView;
    /**
     * Null or empty when nothing is multi-picked; updateTitle then ends the action mode.
     */
    private HashMap selectedItems;
    /**
     * Terms of the current search; if non-empty when a load ends, the new list is filtered by them
     * instead of shown whole.
     */
    private ArrayList searchResults;
    private String query;
    private ActionMode actionMode;
    /**
     * The single pick, set before any branch of handleSelection so the dialogs, the block flow and
     * the result intent can read it.
     */
    private ContactRecord selectedContact;
    private String targetJid;
    private Set participantJids = Collections.emptySet();
    private Set excludedJids = Collections.emptySet();
    private boolean includeAll;
    private boolean externalShare;
    private boolean forwardMode;
    private boolean groupMode;
    private AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is built below, since the adapter is handed excludedJids,
        // which readIntent may replace, and before the title, which depends on targetJid.
        readIntent(getIntent());
        setTitle(this.targetJid != null ? R.string.add_contact : R.string.select_contact);
        setContentView(R.layout.contact_picker_list);
        this.listView = (ListView) findViewById(android.R.id.list);
        // The progress view stands in for the list while it has no rows, so it shows until the
        // first load ends.
        this.listView.setEmptyView(findViewById(R.id.init_contacts_progress));
        findViewById(R.id.contacts_empty).setVisibility(8);
        findViewById(R.id.contacts_empty_permission_denied).setVisibility(8);
        findViewById(R.id.search_no_matches).setVisibility(8);
        // Footers are added before setAdapter, which older Android releases require; ListView then
        // wraps the adapter, which getPickerAdapter undoes.
        this.listView.addFooterView(getLayoutInflater().inflate(R.layout.contact_picker_tell_friends, this.listView, false), null, true);
        this.listView.addFooterView(getLayoutInflater().inflate(R.layout.contact_picker_open_help, this.listView, false), null, true);
        this.adapter = new ContactSectionAdapter(this, this, this.displayed, this.excludedJids);
        this.listView.setAdapter(this.adapter);
        this.listView.setFastScrollEnabled(true);
        new ContactPickerListSetup(this).attach(this.listView);
        new ContactPickerListHolder(this).attach(this.listView);
        // The load runs in the background, so onCreate returns with the list still empty.
        reloadContacts();
        // Direct share: only with a SEND action and a jid the store knows is the list skipped and
        // the chat opened at once; launchResult finishes the activity and onDestroy cancels the
        // load just started.
        String direct = this.externalShare ? getIntent().getStringExtra(EXTRA_DIRECT_SHARE_JID) : null;
        if (direct != null && App.contactStore.getContact(direct) != null) {
            this.selectedContact = App.contactStore.getContact(direct);
            launchResult();
        }
    }

    private void readIntent(Intent intent) {
        String action = intent.getAction();
        // Both the single and the multiple SEND action count as a share from another app.
        this.externalShare = Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action);
        // Any other intent that carries a MIME type is a forward, so the two flags are never both
        // true.
        this.forwardMode = !this.externalShare && intent.getType() != null;
        // A share never has a target, whatever the extras say.
        this.targetJid = this.externalShare ? null : intent.getStringExtra(EXTRA_TARGET_JID);
        // The call extra is ignored while forwarding.
        this.includeAll = intent.getBooleanExtra(EXTRA_CALL, false) && !this.forwardMode;
        if (this.targetJid != null) {
            // Read once into a copy here, so later membership changes do not reach this screen.
            this.participantJids = new HashSet(participantsOf(this.targetJid));
        }
        String excluded = intent.getStringExtra(EXTRA_EXCLUDED_JIDS);
        // Split only when the extra has text and the separator has at least one character.
        if (!TextUtils.isEmpty(excluded) && JID_SEPARATOR.length() > 0) {
            this.excludedJids = new HashSet(Arrays.asList(excluded.split(JID_SEPARATOR)));
        }
        // getCallingActivity is non-null only for startActivityForResult launches, so groupMode
        // holds only for a for-result launch with no target and no call pick.
        this.groupMode = this.targetJid == null && !this.includeAll && getCallingActivity() != null;
    }

    /** The members of a group, or the recipients of a broadcast list. */
    private static Collection participantsOf(String jid) {
        return JidUtils.getChatState(jid).keys();
    }

    private boolean isSharing() {
        return this.externalShare || this.forwardMode;
    }

    /** Whether a row of this contact belongs in the list the picker was opened for. */
    private boolean isPickable(ContactRecord contact) {
        // Null jids, the user's own jid and excluded jids are never listed.
        if (contact == null || contact.rawJid == null || App.contactStore.isSelfJid(contact.rawJid)
                || this.excludedJids.contains(contact.rawJid)) {
            return false;
        }
        if (contact.isGroup() || contact.isBroadcast()) {
            // Groups and broadcast lists appear only in a plain pick: adding to a target, a call
            // pick or any exclusion hides them all.
            return this.targetJid == null && !this.includeAll && this.excludedJids.isEmpty();
        }
        // A single contact must be registered or in the phone book.
        return contact.registered || contact.inPhonebook;
    }

    private void reloadContacts() {
        if (this.loadTask != null) {
            // A cancelled AsyncTask never reaches onPostExecute, so the old load cannot overwrite
            // the new one.
            this.loadTask.cancel(true);
        }
        this.loadTask = AsyncExecutors.executeTask(new LoadTask(this), new Void[0]);
    }

    /** Loads and sorts the contacts the picker shows, off the main thread. */
    private static class LoadTask extends AsyncTask<Void, Void, ArrayList> {
        private final ContactPicker picker;

        LoadTask(ContactPicker picker) {
            this.picker = picker;
        }

        @Override
        protected ArrayList doInBackground(Void... voids) {
            ArrayList all = new ArrayList();
            App.contactStore.fetchContacts(all);
            ArrayList picked = new ArrayList();
            for (Object o : all) {
                // Runs on the background thread, reading fields that readIntent set before the
                // first load started.
                if (this.picker.isPickable((ContactRecord) o)) {
                    picked.add(o);
                }
            }
            Collections.sort(picked, new ContactNameComparator(this.picker.getApplicationContext()));
            return picked;
        }

        @Override
        protected void onPostExecute(ArrayList loaded) {
            this.picker.loadTask = null;
            synchronized (this.picker.contacts) {
                this.picker.contacts.clear();
                this.picker.contacts.addAll(loaded);
            }
            // A search still open is applied to the fresh list, so new rows do not bypass it.
            if (this.picker.searchResults != null && !this.picker.searchResults.isEmpty()) {
                this.picker.filterItems(this.picker.searchResults);
            } else {
                this.picker.sortAndFill();
            }
            this.picker.notifyAdapters();
        }
    }

    /** Shows all loaded contacts. */
    private void sortAndFill() {
        this.displayed.clear();
        synchronized (this.contacts) {
            this.displayed.addAll(this.contacts);
        }
    }

    /** Shows the loaded contacts that match all search terms. */
    private void filterItems(ArrayList terms) {
        ArrayList found = new ArrayList();
        synchronized (this.contacts) {
            for (Object o : this.contacts) {
                if (((ContactRecord) o).matchesTerms(terms)) {
                    found.add(o);
                }
            }
        }
        this.displayed.clear();
        this.displayed.addAll(found);
    }

    /** Filters the rows for a search, the way the search field asks. */
    ArrayList filterFor(CharSequence constraint) {
        // A null constraint, or text that yields no terms, keeps every loaded contact. Unlike
        // filterItems it leaves displayed alone; showFiltered puts the result on screen.
        ArrayList terms = constraint == null ? null : MessageStore.search(constraint.toString());
        ArrayList result = new ArrayList();
        synchronized (this.contacts) {
            for (Object o : this.contacts) {
                if (terms == null || terms.isEmpty() || ((ContactRecord) o).matchesTerms(terms)) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    void showFiltered(ArrayList rows) {
        this.displayed.clear();
        this.displayed.addAll(rows);
        notifyAdapters();
    }

    private void notifyAdapters() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /** What the user tapped, in a single pick. */
    private void handleSelection(ContactRecord contact) {
        this.selectedContact = contact;
        // The order of checks decides the outcome: a jid pending in the block list goes to the
        // block flow in any mode, then members of the target are ignored without a word, then
        // sharing, adding, blocking and returning are tried in turn.
        if (BlockListManager.isPending(contact.rawJid)) {
            BlockListManager.startBlock(this, false, contact.rawJid);
            return;
        }
        if (this.targetJid != null && this.participantJids.contains(contact.rawJid)) {
            return;
        }
        // Shared content cannot go to a group for which JidUtils.hasUnreadState is false; a toast
        // says so and the tap does nothing else.
        if (contact.isGroup() && isSharing() && !JidUtils.hasUnreadState(contact.rawJid)) {
            App.showToastResId(this, R.string.cannot_send_to_group_not_member, 0);
            return;
        }
        if (isSharing()) {
            showDialog(1);
            return;
        }
        if (this.targetJid != null) {
            // Dialog 3 when the target is a broadcast list, otherwise 2.
            showDialog(JidUtils.isBroadcastJid(this.targetJid) ? 3 : 2);
            return;
        }
        // A calling screen that passed excluded jids goes through the block question, dialog 0,
        // instead of getting the jid back at once.
        if (getCallingActivity() != null && !this.excludedJids.isEmpty()) {
            showDialog(0);
            return;
        }
        if (getCallingActivity() != null) {
            // Any other calling screen gets the jid back at once.
            setResult(RESULT_OK, getResultIntent());
            finish();
            return;
        }
        // Finishing after opening the chat keeps the picker off the back stack.
        startActivity(Conversation.createIntent(contact));
        finish();
    }

    private Intent getResultIntent() {
        // Carries jid, not rawJid, and null when nothing is picked.
        return new Intent().putExtra(EXTRA_RESULT_JID, this.selectedContact == null ? null : this.selectedContact.jid);
    }

    /** Opens the chat with the picked contact, handing it what is being shared. */
    private void launchResult() {
        if (this.selectedContact == null) {
            return;
        }
        Intent intent = Conversation.createIntent(this.selectedContact);
        Intent shared = getIntent();
        // All the share's extras go along, so a multiple share's stream list reaches the chat even
        // though only a single Uri becomes the intent's data.
        if (shared.getExtras() != null) {
            intent.putExtras(shared.getExtras());
        }
        // A share from another app keeps its content under EXTRA_STREAM, a forward under
        // EXTRA_CONTENT; a SEND_MULTIPLE list is not a Uri and falls to the type-only branch.
        Object extra = shared.getExtras() == null ? null : shared.getExtras().get(this.externalShare ? Intent.EXTRA_STREAM : EXTRA_CONTENT);
        Uri stream = extra instanceof Uri ? (Uri) extra : null;
        if (stream != null) {
            // setData and setType each clear the other, so both are set in one call; for an image
            // share this gives the chat the image Uri with its type, such as image/jpeg.
            intent.setDataAndType(stream, shared.getType());
        } else if (shared.getType() != null) {
            intent.setType(shared.getType());
        }
        startActivity(intent);
        finish();
    }

    private String selectedName() {
        // An empty name rather than null keeps the dialog text well formed.
        return this.selectedContact == null ? "" : this.selectedContact.getDisplayName(this);
    }

    private String targetName() {
        ContactRecord target = App.contactStore.getContact(this.targetJid);
        // Falls back to the bare jid when the store does not know the target.
        return target == null ? this.targetJid : target.getDisplayName(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are built once and reused, so the name in the message is fixed at first
        // creation; a later pick shows the old name unless the dialog was removed with
        // removeDialog.
        switch (id) {
            case 0:
                return new AlertDialog.Builder(this).setMessage(getString(R.string.block_ask, selectedName()))
                        .setPositiveButton(R.string.ok, new ContactPickerDialogListener5(this))
                        .setNegativeButton(R.string.cancel, new ContactPickerDialogListener4(this))
                        .setOnCancelListener(new ContactPickerCancelListener4(this)).create();
            case 1:
                return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_send_to_contact, selectedName()))
                        .setPositiveButton(R.string.send, new ContactPickerDialogListener(this))
                        .setNegativeButton(R.string.cancel, new ContactPickerDialogListener3(this))
                        .setOnCancelListener(new ContactPickerCancelListener2(this)).create();
            case 2:
                return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_add_to_group, selectedName(), targetName()))
                        .setPositiveButton(R.string.ok, new ContactPickerDialogListener7(this))
                        .setNegativeButton(R.string.cancel, new ContactPickerDialogListener2(this))
                        .setOnCancelListener(new ContactPickerCancelListener(this)).create();
            case 3:
                return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_add_to_broadcast, selectedName(), targetName()))
                        .setPositiveButton(R.string.ok, new ContactPickerConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new ContactPickerDialogListener6(this))
                        .setOnCancelListener(new ContactPickerCancelListener3(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem search = menu.add(0, MENU_SEARCH, 0, R.string.search).setIcon(R.drawable.ic_action_search);
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new ContactPickerSearchListener(this));
        MenuItemCompat.setActionView(search, searchView);
        MenuItemCompat.setShowAsAction(search, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setOnActionExpandListener(search, new ContactPickerSearchListener2(this));
        menu.add(0, MENU_REFRESH, 0, R.string.menuitem_refresh);
        menu.add(0, MENU_HELP, 0, R.string.contacts_help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_REFRESH:
                setSupportProgressBarIndeterminateVisibility(true);
                AsyncExecutors.execute(new ContactLoadRunnable(this, true));
                return true;
            case MENU_HELP:
                openHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openHelp() {
        startActivity(new Intent(this, ContactPickerHelp.class));
    }

    /** Starts picking several contacts (for a new group or broadcast list); not while picking for a screen. */
    public void enterActionMode() {
        // Multi-pick starts only in a plain pick that is not already in action mode; otherwise, if
        // no action mode runs, any half-made selection is dropped.
        if (this.actionMode == null && getCallingActivity() == null && !isSharing()) {
            this.actionMode = startSupportActionMode(new ContactPickerActionCallback(this));
            notifyAdapters();
        } else if (this.actionMode == null) {
            this.selectedItems = null;
        }
    }

    private void updateTitle() {
        if (this.actionMode == null) {
            return;
        }
        if (this.selectedItems == null || this.selectedItems.isEmpty()) {
            // Deselecting the last contact ends multi-pick.
            this.actionMode.finish();
            return;
        }
        // The title is the number picked, in the device locale's digits and grouping.
        this.actionMode.setTitle(NumberFormat.getInstance().format(this.selectedItems.size()));
    }

    /** Logs how many contacts the address book and the store hold, around a sync asked for in debug logging. */
    private void indexContacts() {
        Log.i("contactpicker/contacts " + App.contactStore.getContactCount() + " shown " + this.contacts.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending load from filling a destroyed screen, and stops the avatar loader.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.photoLoader.stop();
    }

    // ---- what the list's adapters and listeners use

    static boolean isSelfContact(ContactRecord contact) {
        return contact != null && App.contactStore.isSelfJid(contact.rawJid);
    }

    static HashMap getSelectedItems(ContactPicker picker) {
        return picker.selectedItems;
    }

    /**
     * The setters return the value they store, so callers can assign and use it in one expression.
     */
    static HashMap setSelectedItems(ContactPicker picker, HashMap items) {
        picker.selectedItems = items;
        return items;
    }

    static ActionMode setActionMode(ContactPicker picker, ActionMode mode) {
        picker.actionMode = mode;
        return mode;
    }

    static ArrayList getSearchResults(ContactPicker picker) {
        return picker.searchResults;
    }

    static ArrayList setSearchResults(ContactPicker picker, ArrayList terms) {
        picker.searchResults = terms;
        return terms;
    }

    static String setQuery(ContactPicker picker, String query) {
        picker.query = query;
        return query;
    }

    static void notifyAdapters(ContactPicker picker) {
        picker.notifyAdapters();
    }

    static void sortAndFill(ContactPicker picker) {
        picker.sortAndFill();
    }

    static void filterItems(ContactPicker picker, ArrayList terms) {
        picker.filterItems(terms);
    }

    static void updateTitle(ContactPicker picker) {
        picker.updateTitle();
    }

    static void reloadContacts(ContactPicker picker) {
        picker.reloadContacts();
    }

    static void indexContacts(ContactPicker picker) {
        picker.indexContacts();
    }

    static Handler getHandler(ContactPicker picker) {
        return picker.handler;
    }

    static void handleSelection(ContactPicker picker, ContactRecord contact) {
        picker.handleSelection(contact);
    }

    static void launchResult(ContactPicker picker) {
        picker.launchResult();
    }

    static void openHelp(ContactPicker picker) {
        picker.openHelp();
    }

    static Intent getResultIntent(ContactPicker picker) {
        return picker.getResultIntent();
    }

    static ContactRecord getSelectedContact(ContactPicker picker) {
        return picker.selectedContact;
    }

    static AvatarImageLoader getHelper(ContactPicker picker) {
        return picker.photoLoader;
    }

    static String getTargetJid(ContactPicker picker) {
        return picker.targetJid;
    }

    static boolean getRestricted(ContactPicker picker) {
        return picker.targetJid != null;
    }

    static Set getParticipantJids(ContactPicker picker) {
        return picker.participantJids;
    }

    static boolean getIncludeAll(ContactPicker picker) {
        return picker.includeAll;
    }

    static boolean getExternalShare(ContactPicker picker) {
        return picker.externalShare;
    }

    static boolean getForwardMode(ContactPicker picker) {
        return picker.forwardMode;
    }

    static boolean getGroupMode(ContactPicker picker) {
        return picker.groupMode;
    }

    static ContactPickerAdapter3 getContactsAdapter(ContactPicker picker) {
        return picker.adapter;
    }

    /** The picker's adapter behind the list's header and footer rows. */
    static ContactPickerAdapter3 getPickerAdapter(ContactPicker picker, ListView list) {
        // addFooterView makes ListView wrap the adapter, so the wrapper is peeled off; anything
        // else falls back to the picker's own adapter.
        ListAdapter shown = list.getAdapter();
        if (shown instanceof HeaderViewListAdapter) {
            shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
        }
        return shown instanceof ContactPickerAdapter3 ? (ContactPickerAdapter3) shown : picker.adapter;
    }

    /** A list position as a position in the adapter's data (the rows above the contacts left out). */
    static int toDataPosition(ContactPicker picker, ListView list, int position) {
        // With h headers, list position p is data index p - h, so 5 becomes 4 with one header;
        // footer rows give positions at or past the end of the data, which callers must check.
        return position - list.getHeaderViewsCount();
    }
}
