/*
 * Runs the screen for one broadcast list: it shows the list's title, creation time, encryption row
 * and recipients, and lets the user add, remove, message, call or look up each recipient. onCreate
 * builds the header and footer around a ListView and fills participants from the membership that
 * JidUtils keeps under the list's rawJid. The same participants list is handed to the adapter, so
 * every change goes through refreshParticipants, which re-sorts it and notifies the adapter.
 * Changes that arrive from outside come back through the BroadcastListener callbacks and the load
 * task's onDone, which rebuilds the list. Companion listener classes reach the private state
 * through the static accessors at the end.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.CallFromUi;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Activity showing details of a broadcast list. It has nearly identical layout to GroupChatInfo activity.
 */
public class ListChatInfo extends ChatInfoActivity implements BroadcastListener {

    /**
     * Holds 24 texts that the code reads by index: intent actions and extra keys, saved-state
     * keys, log messages and a suffix used in onSelect. The static block fills it once, when the
     * class loads.
     */
    private static final String[] strings;

    static {
        // Filled in slot order from 0 to 23, one slot per pass of the labelled loop below.
        String [] s = new String[24];
        String encoded = "";
        char[] chars;
        // j picks which switch branch runs after a pass and k is the slot that pass writes.
        // Starting j at -1 sends the first pass to the default branch, which writes slot 0.
        int j = -1, k = 0;
        decode:
        for (; ; ) {
            chars = encoded.toCharArray();
            for (int z = 0, len = chars.length; z < len; z++) {
                char a;
                // Each character is XORed with one of five fixed keys, chosen by its position
                // modulo 5. Positions 0, 5 and 10 share the first key, positions 1 and 6 the
                // second, and so on.
                switch (z % 5) {
                    case 0:
                        a = 62;
                        break;
                    case 1:
                        a = 0x7b;
                        break;
                    case 2:
                        a = 0xb;
                        break;
                    case 3:
                        a = 0x5e;
                        break;
                    default:
                        a = 0x3c;
                        break;
                }
                chars[z] ^= a;
            }
            // The XORed text is interned and passed to GB.StartApp, and its return value is what
            // the slot stores.
            String decoded = GB.StartApp(new String(chars).intern());
            // Each case writes s[k] and then moves j and k one step on. The default case writes
            // slot 0 and sets j=0 and k=1, case 0 writes slot 1, and so on up to case 22, which
            // writes slot 23 and leaves the labelled loop. That makes exactly 24 passes.
            switch (j) {
                case 22:
                    s[k] = decoded;
                    break decode;
                case 21:
                    s[k] = decoded;
                    k = 23;
                    j = 22;
                    encoded = "";
                    break;
                case 20:
                    s[k] = decoded;
                    k = 22;
                    j = 21;
                    encoded = "";
                    break;
                case 19:
                    s[k] = decoded;
                    k = 21;
                    encoded = "";
                    j = 20;
                    break;
                case 18:
                    s[k] = decoded;
                    k = 20;
                    encoded = "";
                    j = 19;
                    break;
                case 17:
                    s[k] = decoded;
                    encoded = "";
                    k = 19;
                    j = 18;
                    break;
                case 16:
                    s[k] = decoded;
                    encoded = "";
                    k = 18;
                    j = 17;
                    break;
                case 15:
                    s[k] = decoded;
                    k = 17;
                    encoded = "";
                    j = 16;
                    break;
                case 14:
                    s[k] = decoded;
                    k = 16;
                    encoded = "";
                    j = 15;
                    break;
                case 13:
                    s[k] = decoded;
                    k = 15;
                    encoded = "";
                    j = 14;
                    break;
                case 12:
                    s[k] = decoded;
                    encoded = "";
                    j = 13;
                    k = 14;
                    break;
                case 11:
                    s[k] = decoded;
                    encoded = "";
                    j = 12;
                    k = 13;
                    break;
                case 10:
                    s[k] = decoded;
                    encoded = "";
                    j = 11;
                    k = 12;
                    break;
                case 9:
                    s[k] = decoded;
                    k = 11;
                    encoded = "";
                    j = 10;
                    break;
                case 8:
                    s[k] = decoded;
                    encoded = "";
                    j = 9;
                    k = 10;
                    break;
                case 7:
                    s[k] = decoded;
                    k = 9;
                    encoded = "";
                    j = 8;
                    break;
                case 6:
                    s[k] = decoded;
                    j = 7;
                    k = 8;
                    encoded = "";
                    break;
                case 5:
                    s[k] = decoded;
                    k = 7;
                    j = 6;
                    encoded = "";
                    break;
                case 4:
                    s[k] = decoded;
                    encoded = "";
                    j = 5;
                    k = 6;
                    break;
                case 3:
                    s[k] = decoded;
                    k = 5;
                    j = 4;
                    encoded = "";
                    break;
                case 2:
                    s[k] = decoded;
                    k = 4;
                    encoded = "";
                    j = 3;
                    break;
                case 1:
                    s[k] = decoded;
                    j = 2;
                    k = 3;
                    encoded = "";
                    break;
                case 0:
                    s[k] = decoded;
                    encoded = "";
                    j = 1;
                    k = 2;
                    break;
                default:
                    s[k] = decoded;
                    j = 0;
                    k = 1;
                    encoded = "";
                    break;
            }
        }
        // Published only after all 24 slots are written, so later code never sees a partly filled
        // array.
        strings = s;
    }

    /**
     * The list's own contact, looked up in onCreate from the launch intent. Its rawJid is the key
     * for every membership read and write through JidUtils.
     */
    private Contact listContact;

    /**
     * The recipient whose row last opened the context menu. The share and add-contact results, the
     * identity screen and dialog 6 read it later, so it is kept across recreation through
     * onSaveInstanceState.
     */
    private Contact selectedContact;

    private GroupChatInfoAdapter adapter;

    /**
     * Raw list of Contact objects. The adapter holds this same instance, so changes only show
     * after adapter.notifyDataSetChanged.
     */
    private ArrayList participants;

    private ChatInfoLayout layout;

    private ListView listView;

    private View headerView, header, footerView;

    /**
     * The load task started by updateCreationTime. A newer call or onDestroy cancels it.
     */
    private ChatInfoLoadTask loadTask;

    private TextView creationTimeView;

    private TextView participantsCountView;

    /**
     * An empty footer padded to the display height. It gives the list at least one screen of
     * scroll room below the rows.
     */
    private LinearLayout footerSpacer;

    private ImageButton changeSubjectButton;

    /**
     * Timing session created in onCreate. It marks the ON_CREATE and ON_RESUME spans and is paused
     * in onPause and onDestroy.
     */
    private VoicePlayer logger;

    /**
     * Stopped in onDestroy, and handed to helper classes through getDisposables.
     */
    private AvatarImageLoader disposables = new AvatarImageLoader();

    /**
     * The list is created here, before onCreate, because the adapter built there wraps this exact
     * instance.
     */
    public ListChatInfo() {
        participants = new ArrayList();
    }

    /**
     * Observer registered with the message store
     */
    private final MessageObserver messageObserver = new GroupObserverImpl(this);

    /**
     * Reached from helper classes through the static addPreDrawListener(ListChatInfo, View)
     * overload.
     */
    private void addPreDrawListener(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ListChatInfoPreDrawListener(this, view));
    }

    /**
     * The stored membership is changed first and the local copy second. Then the encryption row,
     * the count, the sort order and the title are refreshed from the smaller list.
     */
    private void removeParticipant(Contact participant) {
        JidUtils.removeFromList(listContact.rawJid, participant.rawJid);

        participants.remove(participant);
        updateEncryptionInfo();
        refreshParticipants();
    }

    /**
     * Convenience form that starts the screen with no transition options.
     */
    public static void launch(Contact groupContact, Activity activity) {
        launch(groupContact, activity, null);
    }

    /**
     * Puts the list's rawJid and a true boolean into the intent under keys from the strings table.
     * The boolean key is the one onCreate reads to decide where the transition name goes.
     */
    public static void launch(Contact groupContact, Activity activity, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, ListChatInfo.class);

        try {
            intent.putExtra(strings[5], groupContact.rawJid);

            intent.putExtra(strings[6], true);
        } catch (NumberFormatException error) {
            throw error;
        }

        // With no options no bundle is passed, so the activity starts with the default animation.
        ActivityCompat.startActivity(activity, intent, options == null ? null : options.toBundle());
    }

    /**
     * The action numbers are the item ids that onCreateContextMenu adds: 0 view contact, 1
     * message, 2 add as new contact, 3 add to an existing contact, 4 voice call, 5 confirm removal
     * through dialog 6, 6 identity verification. Every case returns true, so the menu event counts
     * as handled even when nothing starts.
     */
    private boolean handleContextAction(Contact contact, int action) {
        switch (action) {
            case 0:
                if (contact.address != null) {
                    ContactInfo.open(contact, this);
                }
                break;
            case 1:
                Intent messageIntent = Conversation.createIntent(contact);
                startActivity(messageIntent);
                break;
            case 2:
                if (contact == null) {
                    // A missing contact only gets a toast, unless debugMode is set.
                    App.showToastResId(this, R.string.group_add_contact_failed, 0);

                    if (!DialogToastActivity.debugMode) break;
                }

                addToContacts(contact);
                break;
            case 3:
                shareSelectedContact();
                break;
            case 4:
                App.startVoipCall(contact, this, CallFromUi.ANDROID_LIST_CHAT_INFO, false);
                break;
            case 5:
                showDialog(6);
                break;
            case 6:
                Intent intent = new Intent(this, IdentityVerificationActivity.class);

                // Uses selectedContact instead of the parameter. onContextItemSelected sets it
                // just before the dispatch, so both refer to the same contact.
                intent.putExtra(strings[7], selectedContact.rawJid);

                startActivity(intent);
                break;
        }

        return true;
    }

    /**
     * Starts an activity for request code 11 with the selected contact's display name and the
     * number 2 as extras. onActivityResult answers code 11 by refreshing selectedContact. If no
     * activity matches, dialog 4 says so.
     */
    private void shareSelectedContact() {
        try {
            Intent sendActionIntent = new Intent(strings[17]);

            sendActionIntent.setType(strings[16]);

            sendActionIntent.putExtra(strings[14], selectedContact.getDisplayName(this));

            sendActionIntent.putExtra(strings[15], 2);

            sendActionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            startActivityForResult(sendActionIntent, 11);
        } catch (ActivityNotFoundException error) {
            showDialog(4);
        }
    }

    /**
     * Builds an insert intent for the Contacts provider URI that carries the contact's normalized
     * jid. It is started for request code 10 only if some installed activity resolves it.
     */
    private void addToContacts(Contact contact) {
        String normalizedJid = contact.getNormalizedJid();
        boolean debug = DialogToastActivity.debugMode;

        Intent intent = new Intent(strings[13], ContactsContract.Contacts.CONTENT_URI);

        Intent addToContactsIntent = intent;
        addToContactsIntent.putExtra(strings[12], normalizedJid);

        try {
            // resolveActivity gives null when nothing can handle the intent, which leaves the
            // component null and leads to the log-and-unimplemented branch below.
            addToContactsIntent.setComponent(addToContactsIntent.resolveActivity(getPackageManager()));

            if ((addToContactsIntent.getComponent() != null)) {
                startActivityForResult(intent, 10);

                // A successful launch ends here, and onActivityResult handles the rest under code
                // 10.
                if (!debug) return;
            }

            Log.i(strings[11]);
            App.showUnimplemented();
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Called with the jid returned by ContactPicker. The stored list is updated first, then the
     * contact from the store is appended and the count, sort and title are refreshed.
     */
    private void addParticipant(String participantJid) {
        JidUtils.addToList(listContact.rawJid, participantJid);

        Contact newContact = App.contactStore.getContact(participantJid);

        participants.add(newContact);
        refreshParticipants();
    }

    /**
     * The encryption row is shown only on a secondary build. There the policy check for the list's
     * jid picks the encrypted or unencrypted text and icon, and a click listener is attached. On
     * other builds the row and its separator are hidden.
     */
    private void updateEncryptionInfo() {
        boolean debug = DialogToastActivity.debugMode;
        ContactPolicy contactPolicy = ContactPolicy.ALLOW;

        if (App.isSecondaryBuild()) {
            TextView encryptionInfoText = (TextView) findViewById(R.id.encryption_info);
            ImageView encryptionIndicator = (ImageView) findViewById(R.id.encryption_indicator);

            try {
                if (App.contactStore.checkPolicy(listContact.rawJid, contactPolicy)) {
                    encryptionInfoText.setText(R.string.broadcast_info_encrypted);
                    encryptionIndicator.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ee_indicator_yes)));

                    if (debug) {
                        encryptionInfoText.setText(R.string.broadcast_info_unencrypted);
                        encryptionIndicator.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ee_indicator_no)));
                    }
                } else {
                    encryptionInfoText.setText(R.string.broadcast_info_unencrypted);
                    encryptionIndicator.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ee_indicator_no)));
                }

                // The click listener is attached on both branches, so the row reacts whichever
                // state it shows.
                findViewById(R.id.encryption_layout).setOnClickListener(new ListEncryptionClickListener(this));
                findViewById(R.id.encryption_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.encryption_separator).setVisibility(View.VISIBLE);

                if (!debug) return;
            } catch (NumberFormatException nfe) {
                throw nfe;
            }
        }

        try {
            findViewById(R.id.encryption_layout).setVisibility(View.GONE);
            findViewById(R.id.encryption_separator).setVisibility(View.GONE);
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Rewrites the recipient count, re-sorts participants by name and tells the adapter to redraw.
     * With ConfigStore.bufferSize 0 the count is a plain locale-formatted number. With any other
     * value it reads as count of limit, for example 3 and 256 passed to participants_count.
     */
    private void refreshParticipants() {
        try {
            switch (ConfigStore.bufferSize) {
                case 0:
                    participantsCountView.setText(NumberFormat.getInstance().format(participants.size()));

                    if (DialogToastActivity.debugMode) {
                        participantsCountView.setText(getString(R.string.participants_count, participants.size(), ConfigStore.bufferSize));
                    }
                    break;
                default:
                    participantsCountView.setText(getString(R.string.participants_count, participants.size(), ConfigStore.bufferSize));
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }

        // Sorting happens before notifyDataSetChanged, so the adapter draws the new order in one
        // pass.
        Collections.sort(participants, new ContactNameComparator2(getApplicationContext()));

        adapter.notifyDataSetChanged();
        // Called last because the title of an unnamed list depends on the recipient count.
        updateTitle();
    }

    /**
     * Keeps the header in step with scrolling. It does nothing until the list has a child row.
     * When the list is not wider than it is tall, the header is pinned back to top 0. In a wide
     * layout the header follows the first row while position 0 is visible, and otherwise it is
     * pushed up until one pixel shows.
     */
    private void updateHeaderOffset() {
        boolean debug = DialogToastActivity.debugMode;
        int top;

        View topChild = listView.getChildAt(0);

        if (topChild != null) {
            try {
                // Width not greater than height covers portrait and square layouts, where the
                // header stays fixed.
                if (listView.getWidth() <= listView.getHeight()) {
                    if (header.getTop() != 0) {
                        header.offsetTopAndBottom(-header.getTop());
                    }
                    return;
                }

                int firstVisiblePosition = listView.getFirstVisiblePosition();

                if (firstVisiblePosition == 0) {
                    top = topChild.getTop();
                    if (debug) {
                        // Example: with a 300 px header, top becomes -299, so one pixel of the
                        // header stays on screen.
                        top = -header.getHeight() + 1;
                    }
                } else
                    top = -header.getHeight() + 1;
            } catch (NumberFormatException nfe) {
                throw nfe;
            }

            try {
                // offsetTopAndBottom moves by a delta, so the current top is subtracted to reach
                // the absolute target. At target -299 and current top -120, the move is -179.
                header.offsetTopAndBottom(top - header.getTop());
            } catch (NumberFormatException nfe) {
                throw nfe;
            }

            if (debug && header.getTop() != 0) {
                header.offsetTopAndBottom(-header.getTop());
            }
        }
    }

    /**
     * A list with an empty displayName gets a plural "recipients" title built from the participant
     * count, where 1 and 5 may pick different plural forms. A named list shows its display name.
     */
    private void updateTitle() {
        try {
            if (TextUtils.isEmpty(listContact.displayName)) {
                layout.setTitleText(String.format(App.appConfig.getQuantityString(R.plurals.broadcast_n_recipients, participants.size()), participants.size()));

                if (!DialogToastActivity.debugMode) return;
            }

            layout.setTitleText(listContact.getDisplayName(this));
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Reads the creation time from listContact.status as a millisecond timestamp. Long.parseLong
     * throws NumberFormatException for null or non-numeric text, which hides the line. The method
     * then starts a fresh ChatInfoLoadTask, whose onDone rebuilds the recipients.
     */
    private void updateCreationTime() {
        try {
            long created = Long.parseLong(listContact.status);
            String formattedTime = ChatDateUtils.formatChatTimestamp(this, created);

            creationTimeView.setText(getResources().getString(R.string.group_creation_time, formattedTime));
            creationTimeView.setVisibility(View.VISIBLE);
        } catch (NumberFormatException error) {
            Log.e(strings[10] + error);
            creationTimeView.setVisibility(View.GONE);
        }

        try {
            // Any earlier load still running is cancelled, so its results cannot land after those
            // of the new task.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
        } catch (NumberFormatException error) {
            throw error;
        }

        onReset();

        // The spinner is shown while the load task runs on the AsyncExecutors pool.
        setSupportProgressBarIndeterminateVisibility(true);

        loadTask = new ChatInfoLoadTask(this);
        AsyncExecutors.executeTask(loadTask, new Void[0]);
    }

    /**
     * Opens ContactPicker for request code 1 only while the recipient count is below
     * ConfigStore.bufferSize. At the limit it shows an alert that names the limit instead, for
     * example 256 recipients with a limit of 256.
     */
    private void openAddParticipant() {
        if (participants.size() < ConfigStore.bufferSize) {
            Intent intent = new Intent(this, ContactPicker.class);
            try {
                intent.putExtra(strings[8], listContact.rawJid);

                startActivityForResult(intent, 1);

                if (!DialogToastActivity.debugMode) return;
            } catch (NumberFormatException error) {
                throw error;
            }
        }

        new android.support.v7.app.AlertDialog.Builder(this).setTitle(getString(R.string.alert)).setMessage(getString(R.string.broadcast_reach_limit, ConfigStore.bufferSize)).setPositiveButton(getString(R.string.ok), new ChatInfoDismissListener(this)).create().show();
    }

    /** -----------------------------------------------------------------------
     * atualiza lista de participantes do grupo
     */
    @Override
    public void onDone() {
        // Called by the load task. It rebuilds participants from the stored membership keys.
        boolean debug = DialogToastActivity.debugMode;

        //limpa lista participants e refaz os membros do grupo
        participants.clear();

        // The keys of the chat state for the list's jid are the recipient jids. The contains check
        // keeps a contact from being added twice.
        for (String nextContactJid : (Set<String>) JidUtils.getChatState(listContact.rawJid).keys()) {
            Contact nextContact = App.contactStore.getContact(nextContactJid);

            try {
                if (!participants.contains(nextContact)) {
                    participants.add(nextContact);
                }
            } catch (NumberFormatException nfe) {
                throw nfe;
            }
            if (debug) break;
        }

        // update stuff that could have changed
        updateEncryptionInfo();
        refreshParticipants();
    }

    @Override
    public void onSelect(String jid) {
        // An event for the user's own jid joined with a suffix from the strings table is ignored.
        boolean e = jid.equals(App.getOwnId() + strings[20]);
        if (!e) {
            Contact contact = App.contactStore.getContact(jid);
            // Runs DisplayNameMatcher over the participants through ContactRecord.anyMatch, then
            // redraws the rows.
            DisplayNameMatcher storageOp = new DisplayNameMatcher(contact);
            ContactRecord.anyMatch(participants, storageOp);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectAll(Collection values) {
    }

    @Override
    public void onDelete(String jid) {
        // Group jids are ignored, and only single contacts are matched against the recipients.
        boolean e = JidUtils.isGroupJid(jid);

        if (!e) {
            Contact contactToRemove = App.contactStore.getContact(jid);
            ViewStateCopier contactRemoveOp = new ViewStateCopier(contactToRemove);

            ContactRecord.anyMatch(participants, contactRemoveOp);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRename(String name) {
    }

    @Override
    public void onShare(String name) {
    }

    /**
     * On API 21 and above the header's transition name is cleared, so it is not used as a shared
     * element on the way back. Instead the header slides out to the top and the list slides out to
     * the bottom.
     */
    @Override
    public void finishAfterTransition() {
        if (Build.VERSION.SDK_INT >= 21) {
            header.setTransitionName(null);

            TransitionSet transitionSet = new TransitionSet();

            Transition headerTransaction = new Slide(Gravity.TOP);
            headerTransaction.addTarget(header);
            transitionSet.addTransition(headerTransaction);

            Transition listTransaction = new Slide(Gravity.BOTTOM);
            listTransaction.addTarget(listView);
            transitionSet.addTransition(listTransaction);

            getWindow().setReturnTransition(transitionSet);
        }

        super.finishAfterTransition();
    }

    @Override
    public String getChatJid() {
        try {
            // Null until onCreate has looked up listContact.
            return listContact == null ? null : listContact.rawJid;
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        boolean debug = DialogToastActivity.debugMode;

        // The request codes are 1 from openAddParticipant, 10 from addToContacts and 11 from
        // shareSelectedContact.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // ContactPicker returns the chosen jid under a key from the strings table.
                    addParticipant(result.getStringExtra(strings[22]));
                }
                break;
            case 10:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // When the Contacts app returns a data URI, it is linked to
                        // selectedContact. Otherwise the contact is refreshed from the store.
                        if ((result != null) && (result.getData() != null)) {
                            App.contactStore.linkContact(result.getData(), selectedContact);

                            if (debug) App.contactStore.refreshContact(selectedContact);
                        } else {
                            App.contactStore.refreshContact(selectedContact);
                        }

                        // refresh to show new contact
                        refreshParticipants();

                        // Unless debugMode is set, every path through case 10 returns before it
                        // reaches case 11.
                        if (!debug) return;
                    }

                    Log.i(strings[21]);

                    if (!debug) return;
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }
            case 11:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // Refreshes the selected contact and the rows after the code 11 activity
                        // returns OK.
                        App.contactStore.refreshContact(selectedContact);

                        refreshParticipants();

                        if (!debug) return;
                    }

                    Log.i(strings[23]);

                    if (!debug) return;
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }

                if (resultCode == RESULT_OK) {
                    addParticipant(result.getStringExtra(strings[22]));
                }
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The tag of the long-pressed row is its ContactRowHolder3, and the holder's message field
        // carries the Contact.
        AdapterView.AdapterContextMenuInfo looksLike = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        ContactRowHolder3 holder = (ContactRowHolder3) looksLike.targetView.getTag();

        // Stored before dispatch, because dialogs and activity results read selectedContact after
        // this method returns.
        selectedContact = (Contact) holder.message;

        handleContextAction(selectedContact, item.getItemId());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the screen in this order: window feature, layout, toolbar, list header and
        // footers, adapter, then membership and the views derived from it. Observers are
        // registered last.
        boolean debug = DialogToastActivity.debugMode;
        Log.i(strings[1]);

        // Window features must be requested before super.onCreate and setContentView, or Android
        // throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // lifecycle logger
        logger = LoggerFactory.createSession(strings[0]);
        logger.stop();
        logger.setMessage(PerfEvent.ON_CREATE);

        super.onCreate(savedInstanceState);
        // The enter transition waits until the views are ready and is resumed elsewhere.
        supportPostponeEnterTransition();

        layout = (ChatInfoLayout) LayoutUtils.inflate(getLayoutInflater(), R.layout.groupchat_info, null, false);

        setContentView(layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);

        // Show up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(new MirroredInsetDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_shadow)));

        listView = getInfoListView();

        // Header
        headerView = LayoutUtils.inflate(getLayoutInflater(), R.layout.groupchat_info_header, listView, false);
        // Header and footers are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView, null, false);
        header = findViewById(R.id.header);
        layout.prepare();

        layout.setColor(ContextCompat.getColor(this, R.color.primary));
        layout.setCollapsedPadding(getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material), getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material));

        // Footer
        footerView = LayoutUtils.inflate(getLayoutInflater(), R.layout.groupchat_info_footer, listView, false);
        listView.addFooterView(footerView, null, false);
        footerSpacer = new LinearLayout(this);

        // The spacer padding equals the display height, for example 1920 px on a 1920 px tall
        // screen.
        int pixels = getWindowManager().getDefaultDisplay().getHeight();

        footerSpacer.setPadding(0, 0, 0, pixels);
        listView.addFooterView(footerSpacer, null, false);

        // Every later call on listContact depends on this lookup from the launch intent.
        listContact = App.contactStore.getContact(getIntent().getStringExtra(strings[2]));

        // The adapter wraps the same participants instance that the rest of the class changes.
        adapter = new GroupChatInfoAdapter(this, this, R.layout.participant_list_row, participants);

        header = findViewById(R.id.header);

        listView.setOnScrollListener(new ListChatInfoScrollListener(this));
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ListChatInfoLayoutListener(this));
        listView.setOnItemClickListener(new ItemContextMenuListener(this));

        View addParticipantsView = findViewById(R.id.add_participant_layout);

        ((TextView) addParticipantsView.findViewById(R.id.add_participant_text)).setText(R.string.add_broadcast_recipient);

        addParticipantsView.setVisibility(View.VISIBLE);
        addParticipantsView.setOnClickListener(new ChatInfoClickListener(this));

        // Rows for locations, muting and notifications are hidden on this screen.
        findViewById(R.id.locations_card).setVisibility(View.GONE);
        findViewById(R.id.mute_layout).setVisibility(View.GONE);
        findViewById(R.id.notifications_layout).setVisibility(View.GONE);
        findViewById(R.id.notifications_separator).setVisibility(View.GONE);

        creationTimeView = (TextView) findViewById(R.id.conversation_contact_status);

        TextView participantsTitle = (TextView) findViewById(R.id.participants_title);
        participantsTitle.setText(R.string.recipients_title);

        ChatInfoClickListener2 mediaGalleryClickListener = new ChatInfoClickListener2(this);

        findViewById(R.id.media_title).setOnClickListener(mediaGalleryClickListener);
        findViewById(R.id.media_info).setOnClickListener(mediaGalleryClickListener);

        listView.setAdapter(adapter);
        registerForContextMenu(listView);

        changeSubjectButton = (ImageButton) findViewById(R.id.change_subject_btn);
        changeSubjectButton.setOnClickListener(new ListChatInfoClickListener(this));

        // Count participants
        participantsCountView = (TextView) findViewById(R.id.participants_info);
        // Shown before any recipients are loaded, so it reads 0 of the limit until
        // refreshParticipants runs.
        participantsCountView.setText(getString(R.string.participants_count, participants.size(), ConfigStore.bufferSize));

        // Picture
        setAvatar(null, R.drawable.avatar_broadcast_large, R.color.avatar_broadcast_large);

        TextView exitGroupText = (TextView) findViewById(R.id.exit_group_text);
        exitGroupText.setText(R.string.delete_list);

        ImageView exitGroupIcon = (ImageView) findViewById(R.id.exit_group_icon);
        exitGroupIcon.setImageResource(R.drawable.ic_action_delete);

        findViewById(R.id.exit_group_btn).setOnClickListener(new ListChatInfoClickListener2(this));

        // atualiza a lista de participantes do grupo
        for (String participantJid : (Set<String>) JidUtils.getChatState(listContact.rawJid).keys()) {
            Contact contact = App.contactStore.getContact(participantJid);
            try {
                if (!participants.contains(contact)) {
                    participants.add(contact);
                }
            } catch (NumberFormatException nfe) {
                throw nfe;
            }

            if (debug) break;
        }

        // Runs after the membership loop, so the title, the count and the encryption row see the
        // loaded recipients. updateCreationTime also starts the background load.
        updateTitle();
        updateCreationTime();
        refreshParticipants();
        updateEncryptionInfo();

        findViewById(R.id.starred_messages_layout).setOnClickListener(new StarredMessagesClickListener2(this));

        // Both registrations are undone in onDestroy.
        App.messageStore.registerObserver(messageObserver);

        App.addListener((BroadcastListener) this);

        if (savedInstanceState != null) {
            // Restores the selected recipient after recreation, so an open removal dialog or a
            // pending result still has its contact.
            String selectedContactJid = savedInstanceState.getString(strings[4]);
            if (selectedContactJid != null) {
                try {
                    selectedContact = App.contactStore.getContact(selectedContactJid);
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }
            }
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean imageTransition;

                try {
                    // When the launch intent asks for an image transition, the header takes the
                    // photo transition name. Otherwise the picture view takes it.
                    imageTransition = getIntent().getBooleanExtra(strings[3], false);
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }

                try {
                    if (imageTransition) {
                        header.setTransitionName(getString(R.string.transition_photo));
                        if (debug) findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
                    } else
                        findViewById(R.id.picture).setTransitionName(getString(R.string.transition_photo));
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
        // Binds the header, footers, spacer and adapter together once all of them exist.
        layout.bind(headerView, footerView, footerSpacer, adapter);
        ListViewScrollHelper.addScrollListener(getInfoListView(), logger);

        logger.removeMessage(PerfEvent.ON_CREATE);

        try {
            if (WAAppCompatActivity.visibleFlag) {
                DialogToastActivity.debugMode = !debug;
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo looksLike = (AdapterView.AdapterContextMenuInfo) menuInfo;

        ContactRowHolder3 viewHolder = (ContactRowHolder3) looksLike.targetView.getTag();

        Contact contact = (Contact) viewHolder.message;

        if (contact != null) {
            try {
                menu.add(0, 1, 0, getString(R.string.message_contact_name, contact.getNameForDisplay()));
                menu.add(0, 4, 0, getString(R.string.call_contact_name, contact.getNameForDisplay()));

                // A contact without an address is offered "add" and "add existing". One with an
                // address is offered "view contact".
                if (contact.address == null) {
                    menu.add(0, 2, 0, getString(R.string.add_contact));
                    menu.add(0, 3, 0, getString(R.string.add_exist));

                    if (DialogToastActivity.debugMode) {
                        menu.add(0, 0, 0, getString(R.string.view_contact_name, contact.getNameForDisplay()));
                    }
                } else
                    menu.add(0, 0, 0, getString(R.string.view_contact_name, contact.getNameForDisplay()));
            } catch (NumberFormatException nfe) {
                throw nfe;
            }

            try {
                // Removal is offered only when more than one recipient remains, so the menu can
                // never empty the list.
                if (participants.size() > 1) {
                    menu.add(0, 5, 0, getString(R.string.remove_contact_name_from_list, contact.getNameForDisplay()));
                }
            } catch (NumberFormatException nfe) {
                throw nfe;
            }
            try {
                if (App.isSecondaryBuild()) {
                    menu.add(0, 6, 0, getString(R.string.verify_identity));
                }
            } catch (NumberFormatException nfe) {
                throw nfe;
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        boolean debug = DialogToastActivity.debugMode;

        switch (id) {
            case 2:
                String title;

                // An unnamed list gets a title without a name.
                if (TextUtils.isEmpty(listContact.getDisplayName(this))) {
                    title = getString(R.string.delete_list_unnamed_dialog_title);

                    if (debug) {
                        title = getString(R.string.delete_list_dialog_title, listContact.getDisplayName(this));
                    }
                } else
                    title = getString(R.string.delete_list_dialog_title, listContact.getDisplayName(this));

                dialog = new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(CodePointFlags.replaceEmojis(title, getBaseContext()))
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel, new ChatInfoDismissListener2(this))
                        .setPositiveButton(R.string.ok, new ChatInfoDialogListener(this))
                        .create();
                break;
            case 4:
                Log.w(strings[19]);

                dialog = new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(R.string.activity_not_found)
                        .setPositiveButton(R.string.ok, new RemoveDialogClickListener(this))
                        .create();
                break;
            case 6:
                // Without a selected contact there is nothing to name, so the superclass handles
                // the id.
                if (selectedContact != null) {
                    title = getString(R.string.remove_recipient_dialog_title, selectedContact.getDisplayName(this));

                    dialog = new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage(CodePointFlags.replaceEmojis(title, getBaseContext()))
                            .setCancelable(true)
                            .setNegativeButton(R.string.cancel, new ListChatInfoCancelListener(this))
                            .setPositiveButton(R.string.ok, new ChatInfoDialogClickListener(this))
                            .create();
                } else
                    dialog = super.onCreateDialog(id);
                break;
            case 50:
                ListChatInfoNameListener listener = new ListChatInfoNameListener(this);
                // Pre-filled with the stored display name of the list's jid. ConfigStore.step is
                // passed as a dialog parameter.
                dialog = new EmojiEditTextDialog(
                        this,
                        R.string.edit_list_name_dialog_title,
                        App.contactStore.getContactByJid(listContact.rawJid).displayName,
                        listener,
                        ConfigStore.step,
                        0,
                        0);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the one onOptionsItemSelected sends to openAddParticipant. Show-as-action value
        // 2 keeps the button on the action bar.
        MenuItem addMenuItem = menu.add(0, 1, 0, R.string.add_broadcast_recipient).setIcon(R.drawable.ic_action_add_person_shadow);
        MenuItemCompat.setShowAsAction(addMenuItem, 2);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        try {
            Log.i(strings[18]);

            super.onDestroy();
            logger.pause();

            if (loadTask != null) {
                loadTask.cancel(true);
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }

        disposables.stop();

        App.messageStore.unregisterObserver(messageObserver);

        App.removeListener((BroadcastListener) this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case 1:
                    openAddParticipant();
                    return true;
                case android.R.id.home:
                    // Up navigation runs the slide-out set up in finishAfterTransition.
                    ActivityCompat.finishAfterTransition(this);
                    return true;
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the timing session while the screen is hidden.
        logger.pause();
    }

    @Override
    public void onResume() {
        // The ON_RESUME mark brackets super.onResume, so the span covers only that call.
        logger.setMessage(PerfEvent.ON_RESUME);

        super.onResume();
        logger.removeMessage(PerfEvent.ON_RESUME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);

            if (selectedContact != null) {
                // onCreate reads the saved jid back to restore selectedContact.
                outState.putString(strings[9], selectedContact.rawJid);
            }
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Static accessors for the listener and helper classes built with this activity. They read and
     * write its private state and call its private methods.
     */
    static ChatInfoLayout getLayout(ListChatInfo info) {
        return info.layout;
    }

    static Contact setSelectedContact(ListChatInfo info, Contact contact) {
        // Returns the contact it stored.
        info.selectedContact = contact;
        return contact;
    }

    static void addPreDrawListener(ListChatInfo info, View view) {
        info.addPreDrawListener(view);
    }

    static void updateCreationTime(ListChatInfo info) {
        info.updateCreationTime();
    }

    static void removeParticipant(ListChatInfo info, Contact participant) {
        info.removeParticipant(participant);
    }

    static Contact getSelectedContact(ListChatInfo info) {
        return info.selectedContact;
    }

    /**
     * Returns the live list, not a copy, so callers' changes show up in the adapter.
     */
    static ArrayList getParticipants(ListChatInfo info) {
        return info.participants;
    }

    static void updateTitle(ListChatInfo info) {
        info.updateTitle();
    }

    static void updateHeaderOffset(ListChatInfo info) {
        info.updateHeaderOffset();
    }

    static AvatarImageLoader getDisposables(ListChatInfo info) {
        return info.disposables;
    }

    static void openAddParticipant(ListChatInfo info) {
        info.openAddParticipant();
    }

    static Contact getListContact(ListChatInfo info) {
        return info.listContact;
    }

    static VoicePlayer getLogger(ListChatInfo info) {
        return info.logger;
    }
}
