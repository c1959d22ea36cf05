/*
 * Mirrors the app's contact list into the Android contacts provider under one account owned by the
 * app. A broadcast or a direct call reaches schedule, which uses the scheduled and running flags
 * to submit at most one SyncTask to AsyncExecutors. The package entry syncContacts runs
 * syncWithContacts, getOrCreateAccount and performSync. performSync matches existing raw contacts
 * against App.contactStore, deletes duplicates and rows that should not be there, fills in missing
 * data rows, and passes contacts without a raw contact to syncContactList. Work is gathered as
 * ContentProviderOperation lists and applied with applyBatch, and batch failures are logged rather
 * than thrown.
 */
package com.dalmelin.accountsync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.VoicePlayer;
import com.dalmelin.ContactRecord;
import com.dalmelin.LoggerFactory;
import com.dalmelin.R;
import com.dalmelin.contact.ContactSyncer;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BroadcastReceiver whose onReceive ignores the intent and only calls schedule, so any broadcast
 * it is registered for can start a sync.
 */
public class PerformSyncManager extends BroadcastReceiver {

    /**
     * Filled once by the first static initializer and read by index everywhere else, for URI
     * parameters, column names, selections, authorities and log text. Changing the order or size
     * of the table changes what every call site reads. The highest index used is 146, so the table
     * needs at least 147 entries.
     */
    private static final String[] strings;
    /**
     * Compared in performSync with a number kept in shared preferences. When they differ,
     * updateDisplayRows rewrites detail text and the new number is stored. Raising this value
     * makes each install run that pass once more.
     */
    private static int syncVersion;
    /**
     * Guards only the preference access in setSyncEnabled and isSyncEnabled. The synchronized
     * static methods lock the class object instead, so the two kinds of locking do not block each
     * other.
     */
    private final static Object lock;
    /**
     * Set by schedule with compareAndSet. Nothing in this class clears it; getScheduled gives
     * package code access to it.
     */
    private static final AtomicBoolean scheduled;
    /**
     * Only read in this class, by schedule; getRunning gives package code access to it.
     */
    private static final AtomicBoolean running;
    /**
     * Public, mutable and read without a lock. updateDisplayRows, syncContactList and performSync
     * copy it into a local at the start, so a change during a pass does not affect that pass. When
     * set, many loops stop after their first element.
     */
    public static boolean forceSingle;

    static {
        // This block runs before the later static block because static initializers run in source
        // order. decode reads none of the fields that later block sets.
        final String[] table = new String[147];
        for (int i = 0; i < table.length; ++i) {
            table[i] = decode("");
        }
        strings = table;
    }

    /**
     * Returns null when no user is signed in or when addAccountExplicitly reports false, for
     * example because an account with this name and type already exists. After a successful add it
     * marks the account syncable for one authority, and returns the account only while forceSingle
     * is false.
     */
    private static Account createAccount(final Context context, final AccountManager accountManager) {
        if (App.getCurrentUser() == null) {
            Log.e(PerformSyncManager.strings[113]);
            return null;
        }
        // The name must match R.string.app_name, because getOrCreateAccount removes and recreates
        // any account of this type whose name differs.
        final Account account = new Account(context.getString(R.string.app_name), PerformSyncManager.strings[111]);
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, PerformSyncManager.strings[110], 1);
            if (!PerformSyncManager.forceSingle) {
                return account;
            }
        }
        Log.e(PerformSyncManager.strings[112]);
        return null;
    }

    /**
     * Wraps performSync in the ContactSyncer begin/end claim. A failed tryBeginSync only logs a
     * warning and the sync still runs. A SecurityException, for example from account or contacts
     * access, is logged and swallowed, while other exceptions propagate after the finally block.
     */
    private static synchronized void syncWithContacts(final Context context) {
        final boolean tryBeginSync = ContactSyncer.tryBeginSync();
        if (!tryBeginSync) {
            Log.w(PerformSyncManager.strings[114]);
        }
        try {
            performSync(context, getOrCreateAccount(context));
        }
        catch (SecurityException ex) {
            Log.errorException(ex);
        }
        finally {
            // tryEndSync is called only when tryBeginSync succeeded, so a claim this call never
            // took is not released.
            if (tryBeginSync && !ContactSyncer.tryEndSync()) {
                Log.w(PerformSyncManager.strings[115]);
            }
        }
    }

    /**
     * Rewrites the message and call detail text on the existing data rows of every raw contact of
     * this account. performSync calls it when the stored version differs from syncVersion. It
     * first collects raw contact ids whose source id contains '@', then queues two update
     * operations per id and applies them all in one batch.
     */
    private static synchronized void updateDisplayRows(final Context context, final Account account) {
        final boolean forceSingle = PerformSyncManager.forceSingle;
        final Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[121], account.name).appendQueryParameter(PerformSyncManager.strings[119], account.type).appendQueryParameter(PerformSyncManager.strings[120], PerformSyncManager.strings[125]).build();
        final Uri uri2 = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[122], PerformSyncManager.strings[132]).build();
        final List<RawContactRecord> list = new ArrayList<RawContactRecord>();
        final Cursor cursor = context.getContentResolver().query(uri, new String[] { PerformSyncManager.strings[127], PerformSyncManager.strings[133] }, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 1 is the second projected column (the source id), and column 0 is the
                    // raw contact id.
                    final String string = cursor.getString(1);
                    // only rows whose source id is a jid
                    if (string != null && string.indexOf(64) != -1) {
                        list.add(new RawContactRecord(cursor.getLong(0), string));
                    }
                    if (forceSingle) {
                        break;
                    }
                }
            }
            finally {
                cursor.close();
            }
        }
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>();
        for (final RawContactRecord record : list) {
            // The phone part is the text before the first '@'. A source id "123@x" gives
            // normalizePhone("123"), which is then put into the detail format string.
            final String phone = ContactRecord.normalizePhone(record.sourceId.substring(0, record.sourceId.indexOf(64)));
            final String id = String.valueOf(record.rawContactId);
            // The first update sets the message detail and the second sets the call detail. Each
            // selects by raw contact id and a row kind from the table. Only the first allows a
            // yield, so the provider may yield between contacts but never between the two rows of
            // one contact.
            list2.add(ContentProviderOperation.newUpdate(uri2).withSelection(PerformSyncManager.strings[129], new String[] { id, PerformSyncManager.strings[130] }).withValue(PerformSyncManager.strings[126], String.format(context.getString(R.string.account_sync_message_detail_format), phone)).withYieldAllowed(true).build());
            list2.add(ContentProviderOperation.newUpdate(uri2).withSelection(PerformSyncManager.strings[123], new String[] { id, PerformSyncManager.strings[134] }).withValue(PerformSyncManager.strings[131], String.format(context.getString(R.string.account_sync_voip_call_detail_format), phone)).build());
            if (forceSingle) {
                break;
            }
        }
        if (!list2.isEmpty()) {
            try {
                // Any failure of the batch is logged and swallowed, so the caller goes on as if
                // the rows were updated.
                context.getContentResolver().applyBatch(PerformSyncManager.strings[124], list2);
            }
            catch (Exception t) {
                Log.errorWithException(PerformSyncManager.strings[128], t);
            }
        }
    }

    /**
     * Inserts one contact in its own batch. s is the display name, s2 the jid, s3 the label, n the
     * phone type and s4 the phone label, in the order syncContact passes them. Batch errors are
     * logged with the name and jid and not rethrown.
     */
    private static void applyContactInsert(final Context context, final Account account, final String s, final String s2, final String s3, final int n, final String s4) {
        Log.i(PerformSyncManager.strings[43] + s + PerformSyncManager.strings[41] + s2 + "");
        final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        final ContentResolver contentResolver = context.getContentResolver();
        buildInsertOperations(context, list, account, s, s2, s3, Integer.valueOf(n), s4);
        try {
            contentResolver.applyBatch(PerformSyncManager.strings[40], list);
        }
        catch (Exception e) {
            Log.errorWithException(PerformSyncManager.strings[38] + s + PerformSyncManager.strings[39] + s2 + PerformSyncManager.strings[42], e);
        }
    }

    /**
     * Inserts a raw contact plus data rows for each given contact, applying the operations in
     * batches. Contacts whose jid has no '@', or starts with '@', are skipped and passed to
     * processInvalidContacts once all inserts are done.
     */
    private static void syncContactList(final Context context, final Account account, final ArrayList<ContactRecord> contacts) {
        final boolean forceSingle = PerformSyncManager.forceSingle;
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        final ArrayList<ContactRecord> invalid = new ArrayList<ContactRecord>();
        final ContentResolver contentResolver = context.getContentResolver();
        Log.i(PerformSyncManager.strings[140]);
        for (final ContactRecord contact : contacts) {
            // flush in batches of about 200 operations, or one contact at a time in mode 3
            if (operations.size() > 200 || (3 == App.syncMode && !operations.isEmpty())) {
                try {
                    contentResolver.applyBatch(PerformSyncManager.strings[143], operations);
                }
                catch (Exception e) {
                    Log.errorWithException(PerformSyncManager.strings[142], e);
                }
                finally {
                    // Clearing in finally means the next contact's back references start again at
                    // index 0, even when the batch failed.
                    operations.clear();
                }
            }
            // buildInsertOperations takes substring(0, indexOf('@')) and would throw on -1, so
            // filtering here is what keeps that call safe from a missing '@'.
            if (contact.jid.indexOf(64) <= 0) {
                invalid.add(contact);
                if (!forceSingle) {
                    continue;
                }
            }
            final String label = contact.identity != null ? contact.identity.getLabel() : null;
            buildInsertOperations(context, operations, account, contact.displayName, contact.jid, label, contact.phoneType, contact.phoneLabel);
            if (forceSingle) {
                break;
            }
        }
        if (!operations.isEmpty()) {
            try {
                contentResolver.applyBatch(PerformSyncManager.strings[144], operations);
            }
            catch (Exception e) {
                Log.errorWithException(PerformSyncManager.strings[139], e);
            }
        }
        Log.i(PerformSyncManager.strings[145]);
        if (!invalid.isEmpty()) {
            Log.w(PerformSyncManager.strings[141] + invalid.size() + PerformSyncManager.strings[146]);
            App.contactStore.processInvalidContacts(invalid);
        }
    }

    /**
     * Public single-contact path, marked in progress for its whole run. A null phoneType becomes
     * 0, the custom type, which makes buildInsertOperations add a label if it writes a phone row.
     */
    public static synchronized void syncContact(final Context context, final ContactRecord contact) {
        App.contactSyncState.setInProgress(true);
        final String label = contact.identity != null ? contact.identity.getLabel() : null;
        final int phoneType = contact.phoneType != null ? contact.phoneType : 0;
        final String phoneLabel = contact.phoneLabel;
        applyContactInsert(context, getOrCreateAccount(context), contact.displayName, contact.jid, label, phoneType, phoneLabel);
        App.contactSyncState.setInProgress(false);
    }

    /**
     * Appends one raw contact insert followed by three or four data row inserts. Each data row
     * takes its raw contact id by back reference to index size, which is the raw insert's position
     * in the list. With 8 operations already queued, the raw insert sits at 8 and every data row
     * refers to 8. The list must therefore be applied whole and in order. s1 must contain '@'.
     */
    private static void buildInsertOperations(final Context context, final ArrayList<ContentProviderOperation> list, final Account account, final String s, final String s1, final String s2, final Integer integer, final String s3) {
        final Uri uri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[20], PerformSyncManager.strings[32]).build();
        final int size = list.size();
        final String s4 = ContactRecord.normalizePhone(s1.substring(0, s1.indexOf(64)));
        list.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(PerformSyncManager.strings[35], account.name).withValue(PerformSyncManager.strings[19], account.type).withValue(PerformSyncManager.strings[22], s1).withYieldAllowed(true).build());
        // Name row holding the display name s.
        list.add(ContentProviderOperation.newInsert(uri).withValueBackReference(PerformSyncManager.strings[30], size).withValue(PerformSyncManager.strings[31], PerformSyncManager.strings[15]).withValue(PerformSyncManager.strings[28], s).build());
        // Message row holding the jid, a summary string and the message detail built from the
        // phone part of the jid.
        list.add(ContentProviderOperation.newInsert(uri).withValueBackReference(PerformSyncManager.strings[36], size).withValue(PerformSyncManager.strings[26], PerformSyncManager.strings[18]).withValue(PerformSyncManager.strings[11], s1).withValue(PerformSyncManager.strings[24], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[23], String.format(context.getString(R.string.account_sync_message_detail_format), s4)).build());
        // Call row, built like the message row but with the voip detail format.
        list.add(ContentProviderOperation.newInsert(uri).withValueBackReference(PerformSyncManager.strings[14], size).withValue(PerformSyncManager.strings[34], PerformSyncManager.strings[27]).withValue(PerformSyncManager.strings[12], s1).withValue(PerformSyncManager.strings[25], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[17], String.format(context.getString(R.string.account_sync_voip_call_detail_format), s4)).build());
        // A phone row is written only when a label is given. A null type becomes 0.
        if (s2 != null) {
            final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri).withValueBackReference(PerformSyncManager.strings[29], size).withValue(PerformSyncManager.strings[21], PerformSyncManager.strings[37]).withValue(PerformSyncManager.strings[33], s2);
            final int intValue = integer != null ? integer : 0;
            builder.withValue(PerformSyncManager.strings[16], intValue);
            // a custom type needs a label
            if (intValue == 0) {
                // An empty or null phone label falls back to the app name.
                builder.withValue(PerformSyncManager.strings[13], TextUtils.isEmpty(s3) ? context.getString(R.string.app_name) : s3);
            }
            list.add(builder.build());
        }
    }

    /**
     * Writes the flag with commit, which is synchronous and reports success. On failure it logs
     * and returns without the info log, unless forceSingle is set.
     */
    public static void setSyncEnabled(final boolean enabled) {
        synchronized (PerformSyncManager.lock) {
            final boolean commit = App.getApplication().getSharedPreferences(PerformSyncManager.strings[138], 0).edit().putBoolean(PerformSyncManager.strings[137], enabled).commit();
            if (!commit) {
                Log.w(PerformSyncManager.strings[135]);
                if (!PerformSyncManager.forceSingle) {
                    return;
                }
            }
            Log.i(PerformSyncManager.strings[136] + enabled);
        }
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean isSyncEnabled() {
        synchronized (PerformSyncManager.lock) {
            return App.getApplication().getSharedPreferences(PerformSyncManager.strings[9], 0).getBoolean(PerformSyncManager.strings[10], true);
        }
    }

    /**
     * Only the first account of the type is looked at. If none exists, one is created. If its name
     * differs from the app name, it is removed and a new one is created. The removeAccount result
     * is not waited on. Returns null when creation fails, and otherwise makes sure automatic sync
     * is on for the account.
     */
    private static Account getOrCreateAccount(final Context context) {
        final AccountManager value = AccountManager.get(context);
        final Account[] byType = value.getAccountsByType(PerformSyncManager.strings[116]);
        Account account2;
        if (byType.length == 0) {
            final Account account = account2 = createAccount(context, value);
            if (account == null) {
                return null;
            }
        }
        else {
            account2 = byType[0];
            if (!TextUtils.equals(context.getString(R.string.app_name), account2.name)) {
                value.removeAccount(account2, null, null);
                final Account account3 = account2 = createAccount(context, value);
                if (account3 == null) {
                    return null;
                }
            }
        }
        if (!ContentResolver.getSyncAutomatically(account2, PerformSyncManager.strings[117])) {
            ContentResolver.setSyncAutomatically(account2, PerformSyncManager.strings[118], true);
        }
        return account2;
    }

    static AtomicBoolean getScheduled() {
        return PerformSyncManager.scheduled;
    }

    /**
     * Brings the provider in line with the contact store in three stages: a delete batch, then a
     * batch of per-contact deletes and data row repairs, then inserts through syncContactList. The
     * batches run in this order so that the queries in the second stage see the state left by the
     * first. The in-progress flag is set around the work, and a LoggerFactory session is stopped
     * at once, released at the end, and its getPosition value logged.
     */
    private static synchronized void performSync(final Context context, final Account account) {
        final boolean forceSingle = PerformSyncManager.forceSingle;
        final VoicePlayer session = LoggerFactory.createSession(PerformSyncManager.strings[66]);
        session.stop();
        Log.i(PerformSyncManager.strings[84]);
        final long currentTimeMillis = System.currentTimeMillis();
        final ContentResolver contentResolver = context.getContentResolver();
        if (account == null) {
            Log.e(PerformSyncManager.strings[98]);
            return;
        }
        // Any nonzero result from either permission check ends the pass before the in-progress
        // flag is set.
        if (App.checkPermission(context, PerformSyncManager.strings[63]) != 0 || App.checkPermission(context, PerformSyncManager.strings[94]) != 0) {
            Log.i(PerformSyncManager.strings[95]);
            return;
        }
        App.contactSyncState.setInProgress(true);
        final ArrayList<ContactRecord> f = App.contactStore.getAllContacts();
        // A null or empty store clears the in-progress flag again and ends the pass.
        if (f == null || f.isEmpty()) {
            App.contactSyncState.setInProgress(false);
            return;
        }
        // Index by jid. When two records share a jid, the later one replaces the earlier.
        final HashMap<String, ContactRecord> hashMap = new HashMap<String, ContactRecord>();
        for (final ContactRecord contactRecord : f) {
            hashMap.put(contactRecord.jid, contactRecord);
            if (forceSingle) {
                break;
            }
        }
        final Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[51], account.name).appendQueryParameter(PerformSyncManager.strings[103], account.type).appendQueryParameter(PerformSyncManager.strings[69], PerformSyncManager.strings[92]).build();
        final HashMap<String, ArrayList<RawContactRecord>> hashMap2 = new HashMap<String, ArrayList<RawContactRecord>>();
        Log.i(PerformSyncManager.strings[71] + f.size());
        // Groups this account's raw contacts by source id, each list in cursor order. A null
        // source id is grouped under the null key.
        final Cursor query = contentResolver.query(uri, new String[] { PerformSyncManager.strings[53], PerformSyncManager.strings[75] }, null, null, null);
        Log.i(PerformSyncManager.strings[77]);
        if (query != null) {
            while (query.moveToNext()) {
                final long id = query.getLong(0);
                final String sourceId = query.getString(1);
                final RawContactRecord rawContactRecord = new RawContactRecord(id, sourceId);
                ArrayList<RawContactRecord> list = hashMap2.get(sourceId);
                if (list == null) {
                    list = new ArrayList<RawContactRecord>();
                    hashMap2.put(sourceId, list);
                }
                list.add(rawContactRecord);
                if (forceSingle) {
                    break;
                }
            }
            query.close();
        }
        final HashSet<String> set = new HashSet<String>();
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>();
        // First stage, one entry per source id. Whether the contact is eligible decides between
        // trimming the group and deleting it entirely.
        for (final Map.Entry<String, ArrayList<RawContactRecord>> entry : hashMap2.entrySet()) {
            final String s = entry.getKey();
            final ContactRecord contactRecord2 = hashMap.get(s);
            final boolean b = contactRecord2 != null && contactRecord2.identity != null && contactRecord2.registered && !contactRecord2.isExcludedFromSync() && !contactRecord2.isSpecialAccount() && !contactRecord2.jid.equals(PerformSyncManager.strings[49]);
            final ArrayList<RawContactRecord> list3 = entry.getValue();
            if (b) {
                // keep only the newest raw contact of a synced contact
                final int size = list3.size();
                // With three raw contacts a, b and c, a and b are deleted and c is kept. Later
                // stages rely on that last element being the survivor.
                if (size > 1) {
                    for (int i = 0; i < size - 1; ++i) {
                        list2.add(ContentProviderOperation.newDelete(uri).withYieldAllowed(true).withSelection(PerformSyncManager.strings[44], new String[] { String.valueOf(list3.get(i).rawContactId) }).build());
                        if (forceSingle) {
                            break;
                        }
                    }
                }
                if (!forceSingle) {
                    continue;
                }
            }
            // Ineligible, or no matching store record: every raw contact of the group is deleted,
            // and the key is recorded so it can be dropped from the map.
            for (final RawContactRecord rawContactRecord2 : list3) {
                list2.add(ContentProviderOperation.newDelete(uri).withYieldAllowed(true).withSelection(PerformSyncManager.strings[80], new String[] { String.valueOf(rawContactRecord2.rawContactId) }).build());
                if (forceSingle) {
                    break;
                }
            }
            set.add(s);
            if (forceSingle) {
                break;
            }
        }
        // Dropped keys count as absent from here on. Eligible groups keep their lists, whose last
        // element is the raw contact that survived.
        hashMap2.keySet().removeAll(set);
        // Applied on its own before the repair queries. The list is then cleared and reused for
        // the next stage.
        if (!list2.isEmpty()) {
            try {
                contentResolver.applyBatch(PerformSyncManager.strings[96], list2);
            }
            catch (Exception ex) {
                Log.errorWithException(PerformSyncManager.strings[79], ex);
            }
            finally {
                list2.clear();
            }
        }
        // list4 collects contacts to insert. The three id sets track raw contacts that already
        // have a pending insert of each row kind, since the queries cannot see operations still
        // waiting in list2.
        final ArrayList<ContactRecord> list4 = new ArrayList<ContactRecord>();
        final HashSet<Long> set2 = new HashSet<Long>();
        final HashSet<Long> set3 = new HashSet<Long>();
        final HashSet<Long> set4 = new HashSet<Long>();
        Log.i(PerformSyncManager.strings[72]);
        for (final ContactRecord contactRecord3 : f) {
            final boolean b3 = contactRecord3.identity != null && contactRecord3.registered && !contactRecord3.isExcludedFromSync() && !contactRecord3.isSpecialAccount() && !contactRecord3.jid.equals(PerformSyncManager.strings[101]);
            // A break to this label ends work on the current record and goes to the forceSingle
            // check below, like a continue.
            Label_1607: {
                // Eligible with no surviving raw contact: queued for insertion.
                if (b3 && !hashMap2.containsKey(contactRecord3.jid)) {
                    list4.add(contactRecord3);
                    if (!forceSingle) {
                        break Label_1607;
                    }
                }
                // Ineligible but still in the map, which can happen when another record with the
                // same jid was judged eligible in the first stage. Its raw contacts are deleted.
                if (!b3 && hashMap2.containsKey(contactRecord3.jid)) {
                    for (final RawContactRecord rawContactRecord3 : hashMap2.get(contactRecord3.jid)) {
                        list2.add(ContentProviderOperation.newDelete(uri).withYieldAllowed(true).withSelection(PerformSyncManager.strings[97], new String[] { String.valueOf(rawContactRecord3.rawContactId) }).build());
                        if (forceSingle) {
                            break;
                        }
                    }
                    if (!forceSingle) {
                        break Label_1607;
                    }
                }
                if (!hashMap2.containsKey(contactRecord3.jid)) {
                    break Label_1607;
                }
                final Uri uri2 = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[45], PerformSyncManager.strings[57]).build();
                final ArrayList<RawContactRecord> list5 = hashMap2.get(contactRecord3.jid);
                // The last element is the raw contact the first stage kept.
                final RawContactRecord rawContactRecord4 = list5.get(list5.size() - 1);
                final String rawId = String.valueOf(rawContactRecord4.rawContactId);
                final String normalizePhone = ContactRecord.normalizePhone(contactRecord3.jid.substring(0, contactRecord3.jid.indexOf(64)));
                final Cursor query2 = contentResolver.query(uri2, null, PerformSyncManager.strings[70], new String[] { rawId, PerformSyncManager.strings[73] }, null);
                if (query2 != null) {
                    try {
                        // A missing message row is inserted at most once per raw contact in this
                        // batch. A null cursor skips the check entirely.
                        if (!query2.moveToNext() && !set2.contains(rawContactRecord4.rawContactId)) {
                            list2.add(ContentProviderOperation.newInsert(uri2).withYieldAllowed(true).withValue(PerformSyncManager.strings[87], Long.valueOf(rawContactRecord4.rawContactId)).withValue(PerformSyncManager.strings[76], PerformSyncManager.strings[81]).withValue(PerformSyncManager.strings[67], contactRecord3.jid).withValue(PerformSyncManager.strings[58], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[64], String.format(context.getString(R.string.account_sync_message_detail_format), normalizePhone)).build());
                            set2.add(rawContactRecord4.rawContactId);
                        }
                    }
                    finally {
                        query2.close();
                    }
                }
                final Cursor query3 = contentResolver.query(uri2, null, PerformSyncManager.strings[102], new String[] { rawId, PerformSyncManager.strings[83] }, null);
                if (query3 != null) {
                    try {
                        // When the call row is missing, it is inserted and the message row's
                        // detail is rewritten in the same step. Both depend on one set3 entry.
                        if (!query3.moveToNext() && !set3.contains(rawContactRecord4.rawContactId)) {
                            list2.add(ContentProviderOperation.newInsert(uri2).withYieldAllowed(true).withValue(PerformSyncManager.strings[50], Long.valueOf(rawContactRecord4.rawContactId)).withValue(PerformSyncManager.strings[61], PerformSyncManager.strings[47]).withValue(PerformSyncManager.strings[90], contactRecord3.jid).withValue(PerformSyncManager.strings[93], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[106], String.format(context.getString(R.string.account_sync_voip_call_detail_format), normalizePhone)).build());
                            list2.add(ContentProviderOperation.newUpdate(uri2).withSelection(PerformSyncManager.strings[56], new String[] { rawId, PerformSyncManager.strings[60] }).withValue(PerformSyncManager.strings[65], String.format(context.getString(R.string.account_sync_message_detail_format), normalizePhone)).build());
                            set3.add(rawContactRecord4.rawContactId);
                        }
                    }
                    finally {
                        query3.close();
                    }
                }
                final String s4 = contactRecord3.identity != null ? contactRecord3.identity.getLabel() : null;
                // A phone row is handled only when the identity has a non-empty label. Type 0
                // takes the phone label or the app name as its label, and any other type gets a
                // null label; for example, type 2 gives null.
                if (!TextUtils.isEmpty(s4)) {
                    final Cursor query4 = contentResolver.query(uri2, null, PerformSyncManager.strings[89], new String[] { rawId, PerformSyncManager.strings[108] }, null);
                    if (query4 != null) {
                        try {
                            final int n = contactRecord3.phoneType != null ? contactRecord3.phoneType : 0;
                            final String s3;
                            if (n == 0) {
                                s3 = !TextUtils.isEmpty(contactRecord3.phoneLabel) ? contactRecord3.phoneLabel : context.getString(R.string.app_name);
                            }
                            else {
                                s3 = null;
                            }
                            if (!query4.moveToNext()) {
                                if (!set4.contains(rawContactRecord4.rawContactId)) {
                                    list2.add(ContentProviderOperation.newInsert(uri2).withYieldAllowed(true).withValue(PerformSyncManager.strings[68], Long.valueOf(rawContactRecord4.rawContactId)).withValue(PerformSyncManager.strings[82], PerformSyncManager.strings[109]).withValue(PerformSyncManager.strings[48], s4).withValue(PerformSyncManager.strings[88], Integer.valueOf(n)).withValue(PerformSyncManager.strings[104], s3).build());
                                    set4.add(rawContactRecord4.rawContactId);
                                }
                            }
                            else if (query4.getInt(query4.getColumnIndex(PerformSyncManager.strings[62])) == 0 && query4.getString(query4.getColumnIndex(PerformSyncManager.strings[86])) == null) {
                                list2.add(ContentProviderOperation.newUpdate(uri2).withValue(PerformSyncManager.strings[54], Integer.valueOf(n)).withValue(PerformSyncManager.strings[107], s3).withSelection(PerformSyncManager.strings[91], new String[] { rawId, PerformSyncManager.strings[74] }).build());
                            }
                        }
                        finally {
                            query4.close();
                        }
                    }
                }
            }
            if (forceSingle) {
                break;
            }
        }
        // Deletes and repairs from the second stage go in one batch, and a failure is only logged.
        if (!list2.isEmpty()) {
            try {
                contentResolver.applyBatch(PerformSyncManager.strings[100], list2);
            }
            catch (Exception ex2) {
                Log.errorWithException(PerformSyncManager.strings[46], ex2);
            }
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PerformSyncManager.strings[78], 0);
        // The stored number defaults to 0 and syncVersion is 1, so the first pass on an install
        // always runs updateDisplayRows.
        if (sharedPreferences != null && sharedPreferences.getInt(PerformSyncManager.strings[52], 0) != PerformSyncManager.syncVersion) {
            updateDisplayRows(context, account);
            sharedPreferences.edit().putInt(PerformSyncManager.strings[99], PerformSyncManager.syncVersion).commit();
        }
        // Inserts run last, after duplicates have been removed.
        syncContactList(context, account, list4);
        Log.i(PerformSyncManager.strings[59] + list4.size() + PerformSyncManager.strings[105] + (System.currentTimeMillis() - currentTimeMillis) + PerformSyncManager.strings[85]);
        App.contactSyncState.setInProgress(false);
        session.release();
        Log.i(PerformSyncManager.strings[55] + session.getPosition());
    }

    static AtomicBoolean getRunning() {
        return PerformSyncManager.running;
    }

    /**
     * Needs contacts permission, and returns with a warning otherwise. Deletes through a URI
     * scoped to the app-named account, using a two-argument selection, then sets the enabled
     * preference back to true.
     */
    public static synchronized void removeAccountContacts(final Context context) {
        if (!App.hasContactPermissions(context)) {
            Log.w(PerformSyncManager.strings[0]);
            return;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[3], context.getString(R.string.app_name)).appendQueryParameter(PerformSyncManager.strings[2], PerformSyncManager.strings[4]).appendQueryParameter(PerformSyncManager.strings[7], PerformSyncManager.strings[1]).build();
        Log.i(PerformSyncManager.strings[5]);
        contentResolver.delete(uri, PerformSyncManager.strings[8], new String[] { context.getString(R.string.app_name), PerformSyncManager.strings[6] });
        setSyncEnabled(true);
    }

    public static void schedule(final Context context) {
        synchronized (PerformSyncManager.scheduled) {
            // Only the caller that flips scheduled from false to true goes on. When running is
            // already true, that caller still leaves scheduled set but submits nothing.
            if (!PerformSyncManager.scheduled.compareAndSet(false, true) || PerformSyncManager.running.get()) {
                return;
            }
        }
        // Submitted outside the synchronized block, so the monitor on scheduled is not held during
        // submission.
        AsyncExecutors.execute(new SyncTask(context));
    }

    /**
     * Package entry for the full sync path.
     */
    static void syncContacts(final Context context) {
        syncWithContacts(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        schedule(context);
    }

    static {
        // Gives the lock, the flags and the version their values before any method of the class
        // can run.
        syncVersion = 1;
        lock = new Object();
        scheduled = new AtomicBoolean(false);
        running = new AtomicBoolean(false);
    }

    // XOR with a repeating five-char key, then passed through GB.StartApp
    private static String decode(final String s) {
        // toCharArray returns a new array, so the input string is not changed.
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final char c = charArray[i];
            final int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 109;
                    break;
            }
            // XOR with the same key is its own inverse, so running it twice on a character returns
            // the original character.
            charArray[i] = (char)(key ^ c);
        }
        return GB.StartApp(new String(charArray).intern());
    }
}
