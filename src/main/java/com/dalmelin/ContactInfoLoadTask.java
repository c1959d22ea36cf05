/*
 * Loads the data for the contact screen off the UI thread, in order: avatar, recent messages, a
 * timestamp, groups shared with the contact, then other phone numbers of the same phonebook entry.
 * After each step, the result is posted to the ContactInfo activity's UI thread through a
 * runnable, unless the task was cancelled. The step loading other numbers queries the platform
 * contacts provider and drops numbers already listed or without a jid. When finished, onLoaded
 * hides the progress indicator, binds the contact and refreshes a visible media card.
 */
package com.dalmelin;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ContactInfoLoadTask extends AsyncTask {
    private static final String[] strings;

    static {
        // Default (step -1) stores index 0, each step k stores index k + 1, and step 16 stores
        // index 17 and publishes the array.
        String[] values = new String[18];
        int step = -1;
        String text = "";
        String[] valuesRef = values;
        int index = 0;
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[pos] = (char) (key ^ c);
                pos++;
            }
            text = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    values[index] = text;
                    step = 1;
                    text = "";
                    index = 2;
                    valuesRef = values;
                    continue;
                case 1:
                    values[index] = text;
                    step = 2;
                    text = "";
                    index = 3;
                    valuesRef = values;
                    continue;
                case 2:
                    values[index] = text;
                    step = 3;
                    text = "";
                    index = 4;
                    valuesRef = values;
                    continue;
                case 3:
                    values[index] = text;
                    step = 4;
                    text = "";
                    index = 5;
                    valuesRef = values;
                    continue;
                case 4:
                    values[index] = text;
                    step = 5;
                    text = "";
                    index = 6;
                    valuesRef = values;
                    continue;
                case 5:
                    values[index] = text;
                    step = 6;
                    text = "";
                    index = 7;
                    valuesRef = values;
                    continue;
                case 6:
                    values[index] = text;
                    step = 7;
                    text = "";
                    index = 8;
                    valuesRef = values;
                    continue;
                case 7:
                    values[index] = text;
                    step = 8;
                    text = "";
                    index = 9;
                    valuesRef = values;
                    continue;
                case 8:
                    values[index] = text;
                    step = 9;
                    text = "";
                    index = 10;
                    valuesRef = values;
                    continue;
                case 9:
                    values[index] = text;
                    step = 10;
                    text = "";
                    index = 11;
                    valuesRef = values;
                    continue;
                case 10:
                    values[index] = text;
                    step = 11;
                    text = "";
                    index = 12;
                    valuesRef = values;
                    continue;
                case 11:
                    values[index] = text;
                    step = 12;
                    text = "";
                    index = 13;
                    valuesRef = values;
                    continue;
                case 12:
                    values[index] = text;
                    step = 13;
                    text = "";
                    index = 14;
                    valuesRef = values;
                    continue;
                case 13:
                    values[index] = text;
                    step = 14;
                    text = "";
                    index = 15;
                    valuesRef = values;
                    continue;
                case 14:
                    values[index] = text;
                    step = 15;
                    text = "";
                    index = 16;
                    valuesRef = values;
                    continue;
                case 15:
                    values[index] = text;
                    step = 16;
                    text = "";
                    index = 17;
                    valuesRef = values;
                    continue;
                case 16:
                    values[index] = text;
                    strings = values;
                    break;
                default:
                    values[index] = text;
                    step = 0;
                    text = "";
                    index = 1;
                    valuesRef = values;
                    continue;
            }
            break;
        }
    }

    /**
     * The screen being loaded. It is read from the background thread for its contact and resolver,
     * and used to post results to the UI thread.
     */
    final ContactInfo contactInfo;

    ContactInfoLoadTask(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    private void loadAvatar() {
        // The bitmap is created in the background and only handed to the UI when the task is still
        // live.
        final Bitmap bitmap = ContactInfo.getContact(this.contactInfo).getAvatar(640, 0.0f, false);
        if (!isCancelled()) {
            this.contactInfo.runOnUiThread(new AvatarLoadRunnable(this, bitmap));
        }
    }

    /**
     * Appends to arrayList a row for each other number of this contact's phonebook entry that has
     * a jid and isn't a suffix match of an entry already in the list. Index 0 must already hold
     * the contact itself.
     */
    private void loadMatchingContacts(@NonNull ArrayList<ContactInfoState> arrayList) {
        boolean debug = DialogToastActivity.debugMode;
        // 0 is PackageManager.PERMISSION_GRANTED. Without this permission, the list is left
        // unchanged.
        if (ContextCompat.checkSelfPermission(App.getApplication(), strings[1]) == 0) {
            // The first query reads the strings[8] column of the first matching row for this
            // contact's id. That value is the selection argument of the second query.
            Cursor query = this.contactInfo.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{strings[7], strings[2]}, strings[5], new String[]{String.valueOf(ContactInfo.getContact(this.contactInfo).getContactId())}, null);
            String string;
            if (query != null) {
                if (query.moveToNext()) {
                    string = query.getString(query.getColumnIndex(strings[8]));
                } else {
                    string = null;
                }
                query.close();
                // Reset to null after closing, so when no value is found the second query is
                // skipped and the row loop below never runs.
                query = null;
            } else {
                string = null;
            }
            if (string != null) {
                query = this.contactInfo.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{strings[15], strings[11], strings[3], strings[14], strings[12]}, strings[10], new String[]{string}, null);
            }
            if (query != null) {
                while (query.moveToNext()) {
                    String number = query.getString(query.getColumnIndex(strings[16]));
                    if (number == null && !debug) {
                        continue;
                    }
                    // Cancellation stops reading rows, but the rows collected so far are still
                    // post-processed and the cursor closed.
                    if (isCancelled() && !debug) {
                        break;
                    }
                    long id = query.getLong(query.getColumnIndex(strings[4]));
                    int type = query.getInt(query.getColumnIndex(strings[6]));
                    String string2 = query.getString(query.getColumnIndex(strings[9]));
                    // Phone type 0 is TYPE_CUSTOM, whose label comes from the row. Any other type,
                    // or a custom row without a label, uses the platform's label for that type.
                    if (type != 0 || string2 == null) {
                        string2 = this.contactInfo.getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type));
                    }
                    ContactInfoState contactRow = new ContactInfoState(this.contactInfo, number, string2);
                    // Only a phonebook contact found by the row id and separator-stripped number
                    // gives the row a jid. Rows without one are dropped below.
                    Contact contact = App.contactStore.findContact(new ContactIdentity(id, PhoneNumberUtils.stripSeparators(number)));
                    if (contact != null && contact.inPhonebook) {
                        ContactInfoState.setJid(contactRow, contact.rawJid);
                        ContactInfoState.setContactRecord(contactRow, contact);
                    }
                    // Deduplicates by suffix after stripping both strings with the given regexes.
                    // For example, digits 5551234 and an existing 15551234 match because one ends
                    // with the other, so the row is not added.
                    String digits = number.replaceAll(strings[13], "");
                    Iterator it = arrayList.iterator();
                    int isNew = 1;
                    while (it.hasNext()) {
                        String otherDigits = ContactInfoState.getDisplayName((ContactInfoState) it.next()).replaceAll(strings[17], "");
                        if (digits.endsWith(otherDigits) || otherDigits.endsWith(digits)) {
                            isNew = 0;
                            if (!debug) {
                                break;
                            }
                        }
                        if (debug) {
                            break;
                        }
                    }
                    if (isNew != 0 && ContactInfoState.getJid(contactRow) != null) {
                        arrayList.add(contactRow);
                    }
                    if (debug) {
                        break;
                    }
                }
                // the first entry is the contact itself
                int index = 1;
                // Added rows get a normalized jid as their display name. A name starting with '+'
                // but without a jid is instead normalized without the '+'.
                while (index < arrayList.size()) {
                    ContactInfoState contactRow2 = (ContactInfoState) arrayList.get(index);
                    boolean handled = false;
                    if (ContactInfoState.getJid(contactRow2) != null) {
                        ContactInfoState.setDisplayName(contactRow2, Contact.normalizeJid(ContactInfoState.getJid(contactRow2)));
                        handled = !debug;
                    }
                    if (!handled && !TextUtils.isEmpty(ContactInfoState.getDisplayName(contactRow2)) && ContactInfoState.getDisplayName(contactRow2).charAt(0) == '+') {
                        ContactInfoState.setDisplayName(contactRow2, Contact.normalizePhone(ContactInfoState.getDisplayName(contactRow2).substring(1)));
                    }
                    index++;
                    if (debug) {
                        break;
                    }
                }
                query.close();
            }
        }
    }

    /**
     * Collects the groups whose participant set holds both the viewed contact and the local user.
     * Cancellation mid-scan returns without posting anything.
     */
    private void loadGroupsInCommon() {
        boolean debug = DialogToastActivity.debugMode;
        ArrayList contacts = App.contactStore.getAllContacts();
        List<Contact> arrayList = new ArrayList();
        Iterator it = contacts.iterator();
        Set participants;
        while (it.hasNext()) {
            Contact contact = (Contact) it.next();
            if (!isCancelled() || debug) {
                if (contact.isGroup()) {
                    // Service jids and groups without a displayName are skipped before
                    // participants are read.
                    if (!(contact.isServiceJid() || contact.displayName == null)) {
                        participants = JidUtils.getChatState(contact.rawJid).keys();
                        if (participants.contains(ContactInfo.getContact(this.contactInfo).rawJid) && participants.contains(App.contactStore.getSelf().rawJid)) {
                            arrayList.add(contact);
                        }
                    }
                }
                if (debug) {
                    break;
                }
            } else {
                return;
            }
        }
        if (!isCancelled()) {
            this.contactInfo.runOnUiThread(new ContactListUpdateRunnable(this, arrayList));
        }
    }

    private void loadSimilarContacts() {
        ArrayList arrayList = new ArrayList();
        // The contact itself is seeded at index 0 so its own number takes part in the suffix check
        // and the rename loop skips it. It is removed again before the list is posted.
        arrayList.add(new ContactInfoState(this.contactInfo, ContactInfo.getContact(this.contactInfo)));
        loadMatchingContacts(arrayList);
        arrayList.remove(0);
        if (!isCancelled()) {
            this.contactInfo.runOnUiThread(new ContactInfoRunnable(this, arrayList));
        }
    }

    private void loadRecentMessages() {
        // The message store gets a CancelChecker built on this task, along with the jid and 12.
        ArrayList messages = App.messageStore.getRecentMessages(ContactInfo.getContact(this.contactInfo).rawJid, 12, new CancelChecker(this));
        if (!isCancelled()) {
            this.contactInfo.runOnUiThread(new ListDeliveryRunnable(this, messages));
        }
    }

    private void loadTimestamp() {
        final long y = App.messageStore.getTimestamp(ContactInfo.getContact(this.contactInfo).rawJid);
        if (!isCancelled()) {
            this.contactInfo.runOnUiThread(new TimeoutRunnable(this, y));
        }
    }

    public Void runInBackground(Void... params) {
        // Each step is checked for cancellation separately, so a cancel between steps skips all
        // later ones.
        if (!isCancelled()) {
            loadAvatar();
        }
        if (!isCancelled()) {
            loadRecentMessages();
        }
        if (!isCancelled()) {
            loadTimestamp();
        }
        if (!isCancelled()) {
            loadGroupsInCommon();
        }
        if (!isCancelled()) {
            loadSimilarContacts();
        }
        return null;
    }

    public void onLoaded(Void result) {
        // Runs on the UI thread through onPostExecute, which AsyncTask does not call for a
        // cancelled task.
        this.contactInfo.setSupportProgressBarIndeterminateVisibility(false);
        ContactInfo.bindContactOf(this.contactInfo);
        Log.i(strings[0]);
        // The media card is refreshed only when it is visible.
        if (this.contactInfo.findViewById(R.id.media_card).getVisibility() == View.VISIBLE) {
            this.contactInfo.updateMediaCard();
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The raw AsyncTask callbacks forward to the typed methods, and onPostExecute does the
        // same below.
        return runInBackground((Void[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onLoaded((Void) result);
    }
}
