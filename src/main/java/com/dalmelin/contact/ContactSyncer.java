/*
 * Keeps the local contact store in step with the device phonebook and a server, using static state
 * shared by the sync threads and the server callbacks. A sync sorts phonebook and stored records
 * into ContactLists with buildSyncResult and sends a query. It then blocks on contactsReady until
 * onContactsReceived has filled contactsByJid and onSyncResponse or onSyncFailed opens the
 * condition, and applyContactState copies the answers onto the records. Next it requests names and
 * blocks on usernamesReady until onNameLookupResult opens it; applyDisplayNames copies the names
 * and the changes are written to App.contactStore. tryBeginSync and tryEndSync let one sync hold
 * the syncing flag at a time, and nextSyncTime and syncInterval are cached from small files, with
 * -1 meaning not yet loaded.
 */
package com.dalmelin.contact;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ContactRecord;
import com.dalmelin.FieldStatsReporter;
import com.dalmelin.protocol.TokenEntry;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ContactSyncer {

    /**
     * True while a sync holds the slot; changed only by the compareAndSet calls in tryBeginSync
     * and tryEndSync, so two threads cannot both claim it.
     */
    private static final AtomicBoolean syncing;

    /**
     * Closed just before a contact query is sent and opened by onSyncResponse or onSyncFailed;
     * every waiter blocks on it for at most 64000 ms (64 s).
     */
    private static final ConditionVariable contactsReady;
    /**
     * Server answers for the current sync, stored by onContactsReceived under each entry's value
     * and read by applyContactState under a record's jid. A tag of 0 marks the contact as in the
     * phonebook, and tag 2 entries are added to the name request in onSyncResponse.
     */
    private static final Map<String, TokenEntry> contactsByJid;

    /**
     * Opened by every tryEndSync and closed only when tryBeginSync wins, so syncFromNotification
     * can sleep on it until the current holder releases the slot.
     */
    private static final ConditionVariable syncIdle;

    /**
     * Closed before names are requested and opened by onNameLookupResult on each of its paths;
     * waiters give up after 64000 ms.
     */
    private static final ConditionVariable usernamesReady;

    /**
     * Name results keyed by rawJid, filled by onNameLookupResult, markNameRequested and
     * putNameEntry and copied onto records by applyDisplayNames; runSync clears it after each
     * attempt.
     */
    private static final Map<String, IdLabelPair> displayNames;

    /**
     * Epoch milliseconds before which runSync answers DELAYED; -1 means the value has not been
     * loaded from its file yet, and 0 means no delay.
     */
    private static final AtomicLong nextSyncTime;

    /**
     * Interval in milliseconds between syncs, lazily loaded with -1 as the not-loaded mark; the
     * default of 85800000 ms is 23 h 50 min.
     */
    private static final AtomicLong syncInterval;

    /**
     * Holds 92 entries, indices 0 to 91, used as log texts, file names and the digest algorithm
     * name.
     */
    private static final String[] strings;

    // Non-zero makes the loops below stop after their first pass.
    public static int jumpGuard;

    // Decodes the string table.
    static {
        String[] strArr = new String[92];
        int i = -1;
        int i2 = 0;
        String str = "";
        // Each pass XORs the current string's characters with a five-key cycle, passes the result
        // through GB.StartApp, stores it at slot i2 and moves the state on by one slot.
        while (true) {
            char[] cArr = str.toCharArray();
            int length = cArr.length;
            int i3 = 0;
            while (length > i3) {
                // The character's index mod 5 picks the key; for example index 7 gives 2 and
                // therefore the third key, so the pattern repeats every five characters.
                int i4 = i3 % 5;
                cArr[i3] = (char) (i4 != 0 ? i4 != 1 ? i4 != 2 ? i4 != 3 ? cArr[i3] ^ '!' : cArr[i3] ^ '\n' : cArr[i3] ^ 'd' : cArr[i3] ^ 'I' : cArr[i3] ^ '\\');
                i3++;
            }
            String intern = GB.StartApp(new String(cArr).intern());
            String[] strArr2 = strArr;
            // The state i starts at -1, so the default branch fills slot 0, case k fills slot k +
            // 1, and case 90 fills slot 91 and leaves the switch.
            switch (i) {
                default:
                    strArr2[i2] = intern;
                    i2 = 1;
                    i = 0;
                    str = "";
                    continue;
                case 0:
                    strArr2[i2] = intern;
                    i2 = 2;
                    i = 1;
                    str = "";
                    continue;
                case 1:
                    strArr2[i2] = intern;
                    i2 = 3;
                    i = 2;
                    str = "";
                    continue;
                case 2:
                    strArr2[i2] = intern;
                    i2 = 4;
                    i = 3;
                    str = "";
                    continue;
                case 3:
                    strArr2[i2] = intern;
                    i2 = 5;
                    i = 4;
                    str = "";
                    continue;
                case 4:
                    strArr2[i2] = intern;
                    i2 = 6;
                    i = 5;
                    str = "";
                    continue;
                case 5:
                    strArr2[i2] = intern;
                    i2 = 7;
                    i = 6;
                    str = "";
                    continue;
                case 6:
                    strArr2[i2] = intern;
                    i2 = 8;
                    i = 7;
                    str = "";
                    continue;
                case 7:
                    strArr2[i2] = intern;
                    i2 = 9;
                    i = 8;
                    str = "";
                    continue;
                case 8:
                    strArr2[i2] = intern;
                    i2 = 10;
                    i = 9;
                    str = "";
                    continue;
                case 9:
                    strArr2[i2] = intern;
                    i2 = 11;
                    i = 10;
                    str = "";
                    continue;
                case 10:
                    strArr2[i2] = intern;
                    i2 = 12;
                    i = 11;
                    str = "";
                    continue;
                case 11:
                    strArr2[i2] = intern;
                    i2 = 13;
                    i = 12;
                    str = "";
                    continue;
                case 12:
                    strArr2[i2] = intern;
                    i2 = 14;
                    i = 13;
                    str = "";
                    continue;
                case 13:
                    strArr2[i2] = intern;
                    i2 = 15;
                    i = 14;
                    str = "";
                    continue;
                case 14:
                    strArr2[i2] = intern;
                    i2 = 16;
                    i = 15;
                    str = "";
                    continue;
                case 15:
                    strArr2[i2] = intern;
                    i2 = 17;
                    i = 16;
                    str = "";
                    continue;
                case 16:
                    strArr2[i2] = intern;
                    i2 = 18;
                    i = 17;
                    str = "";
                    continue;
                case 17:
                    strArr2[i2] = intern;
                    i2 = 19;
                    i = 18;
                    str = "";
                    continue;
                case 18:
                    strArr2[i2] = intern;
                    i2 = 20;
                    i = 19;
                    str = "";
                    continue;
                case 19:
                    strArr2[i2] = intern;
                    i2 = 21;
                    i = 20;
                    str = "";
                    continue;
                case 20:
                    strArr2[i2] = intern;
                    i2 = 22;
                    i = 21;
                    str = "";
                    continue;
                case 21:
                    strArr2[i2] = intern;
                    i2 = 23;
                    i = 22;
                    str = "";
                    continue;
                case 22:
                    strArr2[i2] = intern;
                    i2 = 24;
                    i = 23;
                    str = "";
                    continue;
                case 23:
                    strArr2[i2] = intern;
                    i2 = 25;
                    i = 24;
                    str = "";
                    continue;
                case 24:
                    strArr2[i2] = intern;
                    i2 = 26;
                    i = 25;
                    str = "";
                    continue;
                case 25:
                    strArr2[i2] = intern;
                    i2 = 27;
                    i = 26;
                    str = "";
                    continue;
                case 26:
                    strArr2[i2] = intern;
                    i2 = 28;
                    i = 27;
                    str = "";
                    continue;
                case 27:
                    strArr2[i2] = intern;
                    i2 = 29;
                    i = 28;
                    str = "";
                    continue;
                case 28:
                    strArr2[i2] = intern;
                    i2 = 30;
                    i = 29;
                    str = "";
                    continue;
                case 29:
                    strArr2[i2] = intern;
                    i2 = 31;
                    i = 30;
                    str = "";
                    continue;
                case 30:
                    strArr2[i2] = intern;
                    i2 = 32;
                    i = 31;
                    str = "";
                    continue;
                case 31:
                    strArr2[i2] = intern;
                    i2 = 33;
                    i = 32;
                    str = "";
                    continue;
                case 32:
                    strArr2[i2] = intern;
                    i2 = 34;
                    i = 33;
                    str = "";
                    continue;
                case 33:
                    strArr2[i2] = intern;
                    i2 = 35;
                    i = 34;
                    str = "";
                    continue;
                case 34:
                    strArr2[i2] = intern;
                    i2 = 36;
                    i = 35;
                    str = "";
                    continue;
                case 35:
                    strArr2[i2] = intern;
                    i2 = 37;
                    i = 36;
                    str = "";
                    continue;
                case 36:
                    strArr2[i2] = intern;
                    i2 = 38;
                    i = 37;
                    str = "";
                    continue;
                case 37:
                    strArr2[i2] = intern;
                    i2 = 39;
                    i = 38;
                    str = "";
                    continue;
                case 38:
                    strArr2[i2] = intern;
                    i2 = 40;
                    i = 39;
                    str = "";
                    continue;
                case 39:
                    strArr2[i2] = intern;
                    i2 = 41;
                    i = 40;
                    str = "";
                    continue;
                case 40:
                    strArr2[i2] = intern;
                    i2 = 42;
                    i = 41;
                    str = "";
                    continue;
                case 41:
                    strArr2[i2] = intern;
                    i2 = 43;
                    i = 42;
                    str = "";
                    continue;
                case 42:
                    strArr2[i2] = intern;
                    i2 = 44;
                    i = 43;
                    str = "";
                    continue;
                case 43:
                    strArr2[i2] = intern;
                    i2 = 45;
                    i = 44;
                    str = "";
                    continue;
                case 44:
                    strArr2[i2] = intern;
                    i2 = 46;
                    i = 45;
                    str = "";
                    continue;
                case 45:
                    strArr2[i2] = intern;
                    i2 = 47;
                    i = 46;
                    str = "";
                    continue;
                case 46:
                    strArr2[i2] = intern;
                    i2 = 48;
                    i = 47;
                    str = "";
                    continue;
                case 47:
                    strArr2[i2] = intern;
                    i2 = 49;
                    i = 48;
                    str = "";
                    continue;
                case 48:
                    strArr2[i2] = intern;
                    i2 = 50;
                    i = 49;
                    str = "";
                    continue;
                case 49:
                    strArr2[i2] = intern;
                    i2 = 51;
                    i = 50;
                    str = "";
                    continue;
                case 50:
                    strArr2[i2] = intern;
                    i2 = 52;
                    i = 51;
                    str = "";
                    continue;
                case 51:
                    strArr2[i2] = intern;
                    i2 = 53;
                    i = 52;
                    str = "";
                    continue;
                case 52:
                    strArr2[i2] = intern;
                    i2 = 54;
                    i = 53;
                    str = "";
                    continue;
                case 53:
                    strArr2[i2] = intern;
                    i2 = 55;
                    i = 54;
                    str = "";
                    continue;
                case 54:
                    strArr2[i2] = intern;
                    i2 = 56;
                    i = 55;
                    str = "";
                    continue;
                case 55:
                    strArr2[i2] = intern;
                    i2 = 57;
                    i = 56;
                    str = "";
                    continue;
                case 56:
                    strArr2[i2] = intern;
                    i2 = 58;
                    i = 57;
                    str = "";
                    continue;
                case 57:
                    strArr2[i2] = intern;
                    i2 = 59;
                    i = 58;
                    str = "";
                    continue;
                case 58:
                    strArr2[i2] = intern;
                    i2 = 60;
                    i = 59;
                    str = "";
                    continue;
                case 59:
                    strArr2[i2] = intern;
                    i2 = 61;
                    i = 60;
                    str = "";
                    continue;
                case 60:
                    strArr2[i2] = intern;
                    i2 = 62;
                    i = 61;
                    str = "";
                    continue;
                case 61:
                    strArr2[i2] = intern;
                    i2 = 63;
                    i = 62;
                    str = "";
                    continue;
                case 62:
                    strArr2[i2] = intern;
                    i2 = 64;
                    i = 63;
                    str = "";
                    continue;
                case 63:
                    strArr2[i2] = intern;
                    i2 = 65;
                    i = 64;
                    str = "";
                    continue;
                case 64:
                    strArr2[i2] = intern;
                    i2 = 66;
                    i = 65;
                    str = "";
                    continue;
                case 65:
                    strArr2[i2] = intern;
                    i2 = 67;
                    i = 66;
                    str = "";
                    continue;
                case 66:
                    strArr2[i2] = intern;
                    i2 = 68;
                    i = 67;
                    str = "";
                    continue;
                case 67:
                    strArr2[i2] = intern;
                    i2 = 69;
                    i = 68;
                    str = "";
                    continue;
                case 68:
                    strArr2[i2] = intern;
                    i2 = 70;
                    i = 69;
                    str = "";
                    continue;
                case 69:
                    strArr2[i2] = intern;
                    i2 = 71;
                    i = 70;
                    str = "";
                    continue;
                case 70:
                    strArr2[i2] = intern;
                    i2 = 72;
                    i = 71;
                    str = "";
                    continue;
                case 71:
                    strArr2[i2] = intern;
                    i2 = 73;
                    i = 72;
                    str = "";
                    continue;
                case 72:
                    strArr2[i2] = intern;
                    i2 = 74;
                    i = 73;
                    str = "";
                    continue;
                case 73:
                    strArr2[i2] = intern;
                    i2 = 75;
                    i = 74;
                    str = "";
                    continue;
                case 74:
                    strArr2[i2] = intern;
                    i2 = 76;
                    i = 75;
                    str = "";
                    continue;
                case 75:
                    strArr2[i2] = intern;
                    i2 = 77;
                    i = 76;
                    str = "";
                    continue;
                case 76:
                    strArr2[i2] = intern;
                    i2 = 78;
                    i = 77;
                    str = "";
                    continue;
                case 77:
                    strArr2[i2] = intern;
                    i2 = 79;
                    i = 78;
                    str = "";
                    continue;
                case 78:
                    strArr2[i2] = intern;
                    i2 = 80;
                    i = 79;
                    str = "";
                    continue;
                case 79:
                    strArr2[i2] = intern;
                    i2 = 81;
                    i = 80;
                    str = "";
                    continue;
                case 80:
                    strArr2[i2] = intern;
                    i2 = 82;
                    i = 81;
                    str = "";
                    continue;
                case 81:
                    strArr2[i2] = intern;
                    i2 = 83;
                    i = 82;
                    str = "";
                    continue;
                case 82:
                    strArr2[i2] = intern;
                    i2 = 84;
                    i = 83;
                    str = "";
                    continue;
                case 83:
                    strArr2[i2] = intern;
                    i2 = 85;
                    i = 84;
                    str = "";
                    continue;
                case 84:
                    strArr2[i2] = intern;
                    i2 = 86;
                    i = 85;
                    str = "";
                    continue;
                case 85:
                    strArr2[i2] = intern;
                    i2 = 87;
                    i = 86;
                    str = "";
                    continue;
                case 86:
                    strArr2[i2] = intern;
                    i2 = 88;
                    i = 87;
                    str = "";
                    continue;
                case 87:
                    strArr2[i2] = intern;
                    i2 = 89;
                    i = 88;
                    str = "";
                    continue;
                case 88:
                    strArr2[i2] = intern;
                    i2 = 90;
                    i = 89;
                    str = "";
                    continue;
                case 89:
                    strArr2[i2] = intern;
                    i2 = 91;
                    i = 90;
                    str = "";
                    continue;
                case 90:
                    strArr2[i2] = intern;
                    break;
            }
            // Reached only after case 90, once all 92 slots are filled; every other case continues
            // the loop.
            break;
        }
        // The rest of the shared state is set up only after the table exists; both AtomicLong
        // values start at -1 so the getters know to read their files on first use.
        strings = strArr;
        syncing = new AtomicBoolean(false);
        contactsReady = new ConditionVariable();
        contactsByJid = new HashMap();
        syncIdle = new ConditionVariable();
        usernamesReady = new ConditionVariable();
        displayNames = new HashMap();
        nextSyncTime = new AtomicLong(-1L);
        syncInterval = new AtomicLong(-1L);
    }

    /**
     * Digests the record's rawJid with a suffix as long as strings[11] replaced by strings[12],
     * and compares the first bArr.length bytes of the digest with bArr. It returns true only when
     * they all match and the record is not marked inPhonebook; if bArr is longer than the digest
     * it returns false. For example, a 4-byte bArr is checked against digest bytes 0 to 3. rawJid
     * must be non-null and at least as long as strings[11], or substring throws.
     */
    private static boolean isHashMatch(ContactRecord contactRecord, byte[] bArr, MessageDigest messageDigest) {
        int i2 = jumpGuard;
        String str = contactRecord.rawJid;
        messageDigest.update((str.substring(0, str.length() - strings[11].length()) + strings[12]).getBytes());
        // digest() also resets the MessageDigest, which lets buildSyncResult reuse one instance
        // for every record.
        byte[] digest = messageDigest.digest();
        boolean z = false;
        if (digest.length >= bArr.length) {
            int i3 = 0;
            while (i3 < bArr.length) {
                if (digest[i3] != bArr[i3]) {
                    return z;
                }
                i3++;
                if (i2 != 0) {
                    break;
                }
            }
            // Every compared byte matched, so the result now depends only on the phonebook flag: a
            // record already in the phonebook is not a match.
            return !contactRecord.inPhonebook;
        }
        return z;
    }

    /**
     * Passes true to runSync, so it neither claims nor releases the syncing slot, then reports the
     * outcome and elapsed milliseconds to FieldStatsReporter, flagging REGISTRATION_FULL mode.
     */
    public static ContactList syncContacts(Context context, SyncMode syncMode) {
        long currentTimeMillis = System.currentTimeMillis();
        ContactList contactList = runSync(context, syncMode, true);
        FieldStatsReporter.reportSyncStatus(context, syncMode == SyncMode.REGISTRATION_FULL, contactList, System.currentTimeMillis() - currentTimeMillis);
        return contactList;
    }

    /**
     * Checks in order network, active call, the sync slot (only when z is false) and the persisted
     * delay, then runs a full or delta sync and maps true to UP_TO_DATE and false to FAILED. Every
     * exit after the slot check clears both static maps and releases the slot if this call claimed
     * it; a Throwable is rethrown after the same cleanup.
     */
    private static ContactList runSync(Context context, SyncMode syncMode, boolean z) {
        if (!App.isNetworkConnected()) {
            Log.i(strings[59]);
            return ContactList.NETWORK_UNAVAILABLE;
        } else if (Voip.isCallActive()) {
            Log.i(strings[51]);
            return ContactList.DELAYED;
        } else if (!z && !tryBeginSync()) {
            Log.i(strings[62]);
            return ContactList.IN_PROGRESS;
        } else {
            try {
                long nextSyncTime2 = getNextSyncTime(context);
                // A future time means a back-off is in force; for example, onSyncFailed with j =
                // 60000 at time T stores T + 60000, so a call at T + 30000 returns DELAYED.
                if (nextSyncTime2 > System.currentTimeMillis()) {
                    Log.i(strings[53] + nextSyncTime2);
                    ContactList newsync = ContactList.DELAYED;
                    Log.i(strings[54] + contactsByJid.size());
                    // The maps are static and filled by callbacks, so clearing them on each exit
                    // keeps one sync's answers out of the next.
                    contactsByJid.clear();
                    displayNames.clear();
                    if (!z && !tryEndSync()) {
                        Log.e(strings[55]);
                    }
                    return newsync;
                }
                // Read before the sync runs and passed to App.analytics only when the sync
                // succeeds.
                int syncVersion = App.contactStore.getSyncVersion();
                boolean runFullContactSync = false;
                if (syncMode.isFullSync()) {
                    runFullContactSync = runFullContactSync(context, syncMode);
                } else {
                    runFullContactSync = runContactSync(context, syncMode, null);
                }
                if (runFullContactSync) {
                    App.analytics.recordCount(syncVersion);
                    ContactList contactList2 = ContactList.UP_TO_DATE;
                    Log.i(strings[56] + contactsByJid.size());
                    contactsByJid.clear();
                    displayNames.clear();
                    if (!z && !tryEndSync()) {
                        Log.e(strings[57]);
                    }
                    return contactList2;
                }
                ContactList contactList3 = ContactList.FAILED;
                Log.i(strings[52] + contactsByJid.size());
                contactsByJid.clear();
                displayNames.clear();
                if (!z && !tryEndSync()) {
                    Log.e(strings[61]);
                }
                return contactList3;
            } catch (Throwable th) {
                Log.i(strings[60] + contactsByJid.size());
                contactsByJid.clear();
                displayNames.clear();
                if (!z && !tryEndSync()) {
                    Log.e(strings[58]);
                }
                throw th;
            }
        }
    }

    /**
     * For each record, looks up the server entry by its jid, sets inPhonebook to whether the
     * entry's tag is 0 and rawJid to its key, and adds the record to collection when it is
     * non-null and either field changed. For example, a record with inPhonebook false and an entry
     * with tag 0 is updated and collected. A record with no entry is logged and left unchanged.
     */
    private static void applyContactState(List<ContactRecord> list, Collection<ContactRecord> collection) {
        int i = jumpGuard;
        Iterator<ContactRecord> it = list.iterator();
        while (it.hasNext()) {
            ContactRecord next = it.next();
            TokenEntry tokenEntry = contactsByJid.get(next.address.getJid());
            if (tokenEntry == null) {
                Log.w(strings[13] + next.address.getJid());
                if (i == 0) {
                    continue;
                }
            }
            boolean z = tokenEntry.tag == 0;
            String str = tokenEntry.key;
            if (next.inPhonebook != z || !TextUtils.equals(next.rawJid, str)) {
                next.inPhonebook = z;
                next.rawJid = str;
                if (collection != null) {
                    collection.add(next);
                }
            }
            if (i != 0) {
                break;
            }
        }
    }

    /**
     * Copies the label and id of the displayNames entry for each record's rawJid into pushName and
     * timestamp, adding the record to collection when non-null and either value differs. Lookup is
     * by rawJid, so it must follow applyContactState, which sets that field. An entry from
     * markNameRequested has a null label and id 0, so it sets pushName to null and timestamp to 0.
     */
    private static void applyDisplayNames(List<ContactRecord> list, Collection<ContactRecord> collection) {
        Iterator<ContactRecord> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ContactRecord next = it.next();
            IdLabelPair idLabelPair = displayNames.get(next.rawJid);
            if (idLabelPair != null && (!TextUtils.equals(idLabelPair.label, next.pushName) || idLabelPair.id != next.timestamp)) {
                next.pushName = idLabelPair.label;
                next.timestamp = idLabelPair.id;
                if (collection != null) {
                    collection.add(next);
                }
            }
            if (jumpGuard != 0) {
                break;
            }
        }
    }

    /**
     * Sorts every phonebook key into exactly one list and adds stored records whose key is missing
     * from the phonebook to the named list; each list is then logged with str as prefix. Only the
     * first PhoneContact under each key is used. When bArr is non-null, stored records whose jid
     * digest starts with bArr go to the pending list.
     */
    private static ContactLists buildSyncResult(Context context, String str, byte[] bArr) {
        int i = jumpGuard;
        Map<String, List<PhoneContact>> contactsByKey = ContactLoader.getContactsByKey(context);
        Map<String, ContactRecord> contactMap = App.contactStore.getContactMap();
        ContactLists contactLists = new ContactLists();
        Set<String> isReady = App.isReady();
        MessageDigest messageDigest = null;
        if (bArr != null) {
            try {
                // The digest is created only when a hash prefix was given, and a missing algorithm
                // is raised as an AssertionError instead of being handled.
                messageDigest = MessageDigest.getInstance(strings[19]);
            } catch (NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            }
        }
        for (Map.Entry<String, List<PhoneContact>> entry : contactsByKey.entrySet()) {
            PhoneContact phoneContact = entry.getValue().get(0);
            if (((List) entry.getValue()).size() > 1) {
            }
            ContactRecord contactRecord = contactMap.get(entry.getKey());
            // Each branch adds the entry to one list and leaves the block, so later tests act as
            // else branches. The order is: hash match to pending, a true updateFrom to the second
            // list, any other stored record to the third, a new key found in App.isReady() to the
            // third as a new record, and any other new key to the first.
            handled:
            {
                if (contactRecord != null) {
                    if (bArr != null && isHashMatch(contactRecord, bArr, messageDigest)) {
                        contactLists.addPending(contactRecord);
                        if (i == 0) {
                            break handled;
                        }
                    }
                    // Whether updateFrom, applied to the stored record with the phonebook data,
                    // returns true is what puts it in the second list instead of the third.
                    if (contactRecord.updateFrom(phoneContact)) {
                        contactLists.addSecond(contactRecord);
                        if (i == 0) {
                            break handled;
                        }
                    }
                    contactLists.addThird(contactRecord);
                    if (i == 0) {
                        break handled;
                    }
                }
                if (isReady.contains(entry.getKey())) {
                    contactLists.addThird(new ContactRecord(phoneContact));
                    if (i == 0) {
                        break handled;
                    }
                }
                contactLists.addFirst(new ContactRecord(phoneContact));
            }
            if (i != 0) {
                break;
            }
        }
        // A stored key with no phonebook entry goes to the named list, which the syncs later pass
        // to updateContacts.
        for (Map.Entry<String, ContactRecord> entry2 : contactMap.entrySet()) {
            if (!contactsByKey.containsKey(entry2.getKey())) {
                contactLists.addNamed(entry2.getValue());
            }
            if (i != 0) {
                break;
            }
        }
        ContactRecord.logContacts(contactLists.getFirstList(), str + strings[22], strings[23]);
        ContactRecord.logContacts(contactLists.getSecondList(), str + strings[14], strings[17]);
        ContactRecord.logContacts(contactLists.getNamedList(), str + strings[21], strings[24]);
        ContactRecord.logContacts(contactLists.getThirdList(), str + strings[16], strings[15]);
        ContactRecord.logContacts(contactLists.getPendingList(), str + strings[20], strings[18]);
        return contactLists;
    }

    /**
     * Appends a random UUID string (36 characters) to the prefix, so each request sent through
     * App.sendMessage gets its own id.
     */
    private static String withRandomSuffix(String str) {
        return str + "" + UUID.randomUUID().toString();
    }

    /**
     * Delta sync: queries the server only for pending labels and named display names, applies the
     * answers to the first and pending lists, fetches names for the pending records, and then
     * writes the lists to the store. Returns false on a send failure, a 64 s timeout or any
     * Exception, logging the elapsed time in the last case.
     */
    private static boolean runContactSync(Context context, SyncMode syncMode, byte[] bArr) {
        Exception e;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            ContactLists buildSyncResult = buildSyncResult(context, strings[7], bArr);
            ArrayList<String> collectPendingLabels = buildSyncResult.collectPendingLabels();
            ArrayList<String> collectNamedDisplayNames = buildSyncResult.collectNamedDisplayNames();
            // With nothing to ask, the query and the wait are skipped, and applyContactState works
            // on whatever contactsByJid already holds.
            if (!collectPendingLabels.isEmpty() || !collectNamedDisplayNames.isEmpty()) {
                // Closed before sending, so an answer that arrives before block is called still
                // leaves the condition open and is not lost.
                contactsReady.close();
                // When sending fails, the mode is merged into App.contactManager with
                // SyncMode.combine under App.contactLock before returning false.
                if (!App.sendMessage(syncMode, withRandomSuffix(strings[4]), 0, true, collectPendingLabels, collectNamedDisplayNames)) {
                    synchronized (App.contactLock) {
                        App.contactManager = SyncMode.combine(App.contactManager, syncMode);
                    }
                    return false;
                } else if (!contactsReady.block(64000L)) {
                    Log.w(strings[6]);
                    return false;
                }
            }
            applyContactState(buildSyncResult.getFirstList(), null);
            applyContactState(buildSyncResult.getPendingList(), null);
            // Closed before the name requests go out, for the same reason as contactsReady.
            usernamesReady.close();
            ContactRecord[] r4 = buildSyncResult.toArrayPending();
            if (r4.length > 0) {
                if (!App.sendMessages(r4)) {
                    synchronized (App.contactLock) {
                        App.contactManager = SyncMode.combine(App.contactManager, syncMode);
                    }
                    return false;
                }
                App.sendNamedBatch((Collection) Arrays.asList(r4));
                if (!usernamesReady.block(64000L)) {
                    Log.w(strings[9]);
                    return false;
                }
            }
            // Only the first list receives names here, after the wait above or at once when no
            // pending records were sent.
            applyDisplayNames(buildSyncResult.getFirstList(), null);
            if (!buildSyncResult.getFirstList().isEmpty()) {
                App.contactStore.removeContacts(buildSyncResult.getFirstList());
            }
            if (!buildSyncResult.getPendingList().isEmpty()) {
                App.contactStore.addContacts(buildSyncResult.getPendingList());
            }
            if (!buildSyncResult.getSecondList().isEmpty()) {
                App.contactStore.addContacts(buildSyncResult.getSecondList());
            }
            if (!buildSyncResult.getNamedList().isEmpty()) {
                App.contactStore.updateContacts(buildSyncResult.getNamedList());
            }
            Log.i(strings[8] + (System.currentTimeMillis() - currentTimeMillis));
            // The main handler gets message 1 only when some list is non-empty, while the
            // background handler gets message 0 after every successful sync.
            if (!buildSyncResult.hasNoEntries()) {
                App.mainHandler3.sendEmptyMessage(1);
            }
            App.backgroundHandler2.sendEmptyMessage(0);
            return true;
        } catch (Exception e2) {
            e = e2;
        }
        Log.errorWithException(strings[5], e);
        Log.i(strings[10] + (System.currentTimeMillis() - currentTimeMillis) + strings[3]);
        return false;
    }

    /**
     * Full sync: sends every label from buildSyncResult (built without a hash), applies the
     * answers to the first, second and third lists, fetches names and writes the changes.
     * Third-list records are stored only when applyContactState or applyDisplayNames changed them,
     * gathered in two separate lists. Returns false on a send failure, a 64 s timeout or any
     * Exception.
     */
    private static boolean runFullContactSync(Context context, SyncMode syncMode) {
        Exception e;
        int i = jumpGuard;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            Log.i(strings[69]);
            ContactLists buildSyncResult = buildSyncResult(context, strings[68], null);
            Log.i(strings[79]);
            contactsReady.close();
            if (!App.sendMessage(syncMode, withRandomSuffix(strings[81]), 0, true, buildSyncResult.collectLabels(), null)) {
                synchronized (App.contactLock) {
                    App.contactManager = SyncMode.combine(App.contactManager, syncMode);
                }
                return false;
            } else if (!contactsReady.block(64000L)) {
                Log.w(strings[80]);
                return false;
            } else {
                applyContactState(buildSyncResult.getFirstList(), null);
                applyContactState(buildSyncResult.getSecondList(), null);
                ArrayList arrayList = new ArrayList();
                // Only third-list records whose phonebook flag or rawJid changed are collected,
                // and only those are added to the store below.
                applyContactState(buildSyncResult.getThirdList(), arrayList);
                usernamesReady.close();
                ContactRecord[] r5 = buildSyncResult.toArrayAll();
                // With records to send, names are requested for the rawJids of the store and the
                // new records and awaited; with none, the store's rawJids are requested without
                // waiting.
                fetchNames:
                {
                    if (r5.length > 0) {
                        if (!App.sendMessages(r5)) {
                            synchronized (App.contactLock) {
                                App.contactManager = SyncMode.combine(App.contactManager, syncMode);
                            }
                            return false;
                        }
                        // The set removes duplicates when a rawJid appears both in the store and
                        // among the new records, and empty rawJids are left out.
                        HashSet hashSet2 = new HashSet();
                        Iterator<ContactRecord> it2 = App.contactStore.getAllContacts().iterator();
                        while (it2.hasNext()) {
                            ContactRecord next2 = it2.next();
                            if (!TextUtils.isEmpty(next2.rawJid)) {
                                hashSet2.add(next2.rawJid);
                            }
                            if (i != 0) {
                                break;
                            }
                        }
                        for (ContactRecord contactRecord : r5) {
                            if (!TextUtils.isEmpty(contactRecord.rawJid)) {
                                hashSet2.add(contactRecord.rawJid);
                            }
                            if (i != 0) {
                                break;
                            }
                        }
                        App.sendStringArray((String[]) hashSet2.toArray(new String[hashSet2.size()]));
                        if (!usernamesReady.block(64000L)) {
                            Log.w(strings[78]);
                            return false;
                        }
                        if (i == 0) {
                            break fetchNames;
                        }
                    }
                    // This request is not awaited, so usernamesReady stays closed and the names
                    // applied below come from whatever displayNames already holds.
                    HashSet hashSet = new HashSet();
                    Iterator<ContactRecord> it = App.contactStore.getAllContacts().iterator();
                    while (it.hasNext()) {
                        ContactRecord next = it.next();
                        if (!TextUtils.isEmpty(next.rawJid)) {
                            hashSet.add(next.rawJid);
                        }
                        if (i != 0) {
                            break;
                        }
                    }
                    App.sendStringArray((String[]) hashSet.toArray(new String[hashSet.size()]));
                }
                applyDisplayNames(buildSyncResult.getFirstList(), null);
                applyDisplayNames(buildSyncResult.getSecondList(), null);
                ArrayList arrayList2 = new ArrayList();
                applyDisplayNames(buildSyncResult.getThirdList(), arrayList2);
                Log.i(strings[72]);
                if (!buildSyncResult.getFirstList().isEmpty()) {
                    App.contactStore.removeContacts(buildSyncResult.getFirstList());
                }
                Log.i(strings[77]);
                if (!buildSyncResult.getSecondList().isEmpty()) {
                    App.contactStore.addContacts(buildSyncResult.getSecondList());
                }
                Log.i(strings[76]);
                if (!arrayList.isEmpty()) {
                    App.contactStore.addContacts((Collection) arrayList);
                }
                Log.i(strings[73]);
                if (!arrayList2.isEmpty()) {
                    App.contactStore.addContacts((Collection) arrayList2);
                }
                Log.i(strings[74]);
                if (!buildSyncResult.getNamedList().isEmpty()) {
                    App.contactStore.updateContacts(buildSyncResult.getNamedList());
                }
                Log.i(strings[82] + (System.currentTimeMillis() - currentTimeMillis));
                // The main handler is told of changes when any list is non-empty or third-list
                // records changed state; the background handler gets message 0 either way.
                if (!buildSyncResult.hasNoEntries() || !arrayList.isEmpty()) {
                    App.mainHandler3.sendEmptyMessage(1);
                }
                App.backgroundHandler2.sendEmptyMessage(0);
                return true;
            }
        } catch (Exception e2) {
            e = e2;
        }
        Log.errorWithException(strings[70], e);
        Log.i(strings[75] + (System.currentTimeMillis() - currentTimeMillis) + strings[71]);
        return false;
    }

    /**
     * Loads the time from its file on first use, with a default of 0 meaning no delay.
     * compareAndSet from -1 keeps a value stored meanwhile by onSyncFailed or resetNextSyncTime,
     * and the following get returns it.
     */
    private static long getNextSyncTime(Context context) {
        long j = nextSyncTime.get();
        if (j != -1) {
            return j;
        }
        nextSyncTime.compareAndSet(-1L, readLongFile(context, strings[83], 0L));
        return nextSyncTime.get();
    }

    /**
     * Same lazy load as getNextSyncTime, with a default of 85800000 ms when the file is absent or
     * unreadable.
     */
    public static long getSyncInterval(Context context) {
        long j = syncInterval.get();
        if (j != -1) {
            return j;
        }
        syncInterval.compareAndSet(-1L, readLongFile(context, strings[25], 85800000L));
        return syncInterval.get();
    }

    public static boolean isSyncing() {
        return syncing.get();
    }

    /**
     * Reads one long written by writeLongFile and returns the default j if the file is absent
     * (silently), has a bad stream header or fails to read (both logged). The stream is closed in
     * finally and close errors are ignored. For example, before any interval is saved,
     * getSyncInterval receives 85800000.
     */
    private static long readLongFile(Context context, String str, long j) {
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(context.openFileInput(str));
            j = objectInputStream.readLong();
        } catch (FileNotFoundException unused) {
        } catch (StreamCorruptedException unused2) {
            Log.w(strings[26] + str + strings[30]);
        } catch (IOException e) {
            Log.w(strings[28] + e + strings[27] + str + strings[29]);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException unused3) {
                }
            }
        }
        return j;
    }

    /**
     * Writes one long with an ObjectOutputStream so readLongFile's ObjectInputStream finds the
     * header it expects. Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file, and
     * failures are logged rather than thrown.
     */
    private static void writeLongFile(Context context, long j, String str) {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(context.openFileOutput(str, 0));
            objectOutputStream.writeLong(j);
        } catch (FileNotFoundException unused) {
            Log.e(strings[33] + str + strings[34]);
        } catch (IOException e) {
            Log.w(strings[31] + e + strings[32] + str);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
    }

    /**
     * Only the caller whose compareAndSet moves the flag from false to true closes syncIdle and
     * gets true; every other caller gets false and changes nothing.
     */
    public static boolean tryBeginSync() {
        boolean compareAndSet = syncing.compareAndSet(false, true);
        if (compareAndSet) {
            syncIdle.close();
        }
        return compareAndSet;
    }

    /**
     * syncIdle is opened even when the flag was already false, so waiters always wake; the false
     * result lets callers log that they did not hold the slot.
     */
    public static boolean tryEndSync() {
        boolean compareAndSet = syncing.compareAndSet(true, false);
        syncIdle.open();
        return compareAndSet;
    }

    /**
     * Sets the time to 0 both in memory and in its file, so the next runSync is not delayed.
     */
    public static void resetNextSyncTime(Context context) {
        nextSyncTime.set(0L);
        writeLongFile(context, 0L, strings[50]);
    }

    /**
     * Stores each server entry keyed by its value, so a repeated key keeps the last entry. str and
     * i appear only in the log, and contactsReady is not opened here; waiters resume only when
     * onSyncResponse or onSyncFailed runs.
     */
    public static void onContactsReceived(String str, int i, ContactParcelable[] contactParcelableArr) {
        int i2 = jumpGuard;
        Log.i(strings[35] + str + strings[37] + i + strings[36] + contactParcelableArr.length);
        for (ContactParcelable contactParcelable : contactParcelableArr) {
            contactsByJid.put(contactParcelable.getContactData().value, contactParcelable.getContactData());
            if (i2 != 0) {
                break;
            }
        }
    }

    public static void onContactRemoved(String str) {
    }

    /**
     * A positive j sets a back-off: nextSyncTime becomes now + j and is saved, so j = 3600000
     * delays syncs by one hour. contactsReady is opened in every case, so a blocked sync goes on
     * with the entries received so far.
     */
    public static void onSyncFailed(Context context, String str, int i, int i2, long j) {
        Log.e(strings[63] + str + strings[65] + i + strings[67] + i2 + strings[66] + j);
        if (j > 0) {
            long currentTimeMillis = System.currentTimeMillis() + j;
            nextSyncTime.set(currentTimeMillis);
            writeLongFile(context, currentTimeMillis, strings[64]);
        }
        contactsReady.open();
    }

    /**
     * A positive j replaces the sync interval and is saved. The jids from App.isReady() plus the
     * value of each received entry with tag 2 go to App.sendNames. contactsReady is opened last,
     * so the waiting sync resumes only after that request is made.
     */
    public static void onSyncResponse(Context context, String str, String str2, long j) {
        int i = jumpGuard;
        Log.i(strings[46] + str + strings[47] + str2 + strings[49] + j);
        if (j > 0) {
            syncInterval.set(j);
            writeLongFile(context, j, strings[48]);
        }
        HashSet hashSet2 = App.isReady();
        Iterator<Map.Entry<String, TokenEntry>> it = contactsByJid.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TokenEntry value = it.next().getValue();
            if (value.tag == 2) {
                hashSet2.add(value.value);
            }
            if (i != 0) {
                break;
            }
        }
        App.sendNames(hashSet2);
        contactsReady.open();
    }

    /**
     * Pairs the two arrays by index and stores each pair whose jid and name are both non-empty;
     * for example ["a","b"] with ["A",""] stores only a to A. A non-null num is logged but the
     * arrays are still processed. Unequal lengths are logged and nothing is stored. usernamesReady
     * is opened on every path, including null arrays, so a waiting sync does not sit out the full
     * timeout.
     */
    public static void onNameLookupResult(Integer num, String[] strArr, String[] strArr2) {
        int i2 = jumpGuard;
        if (num != null) {
            Log.e(strings[1] + num);
        }
        if (!(strArr == null || strArr2 == null)) {
            if (strArr.length == strArr2.length) {
                int i3 = 0;
                while (true) {
                    if (i3 >= strArr.length) {
                        break;
                    }
                    if (!(TextUtils.isEmpty(strArr[i3]) || TextUtils.isEmpty(strArr2[i3]))) {
                        displayNames.put(strArr[i3], new IdLabelPair(0L, strArr2[i3]));
                    }
                    i3++;
                    if (i2 != 0) {
                        break;
                    }
                }
                if (i2 == 0) {
                    usernamesReady.open();
                    return;
                }
            }
            Log.e(strings[0] + strArr.length + strings[2] + strArr2.length);
        }
        ConditionVariable conditionVariable = usernamesReady;
        conditionVariable.open();
    }

    /**
     * Stores a placeholder with id 0 and no label under the jid, which applyDisplayNames later
     * copies as a null pushName.
     */
    public static void markNameRequested(String str) {
        displayNames.put(str, new IdLabelPair(0L, null));
    }

    /**
     * Stores or replaces the name and id for the jid, to be applied by the next applyDisplayNames.
     */
    public static void putNameEntry(String str, long j, String str2) {
        displayNames.put(str, new IdLabelPair(j, str2));
    }

    /**
     * Passes false to runSync, so the call claims the slot itself and returns IN_PROGRESS when
     * another sync holds it.
     */
    public static ContactList syncContactsIfNeeded(Context context, SyncMode syncMode) {
        long currentTimeMillis = System.currentTimeMillis();
        ContactList contactList = runSync(context, syncMode, false);
        FieldStatsReporter.reportSyncStatus(context, syncMode == SyncMode.REGISTRATION_FULL, contactList, System.currentTimeMillis() - currentTimeMillis);
        return contactList;
    }

    /**
     * Syncs one record without claiming the slot. It queries its jid in INTERACTIVE_DELTA mode,
     * applies the answer, requests the name for the rawJid just set, and adds the record to the
     * store. A null address, a send failure, a 64 s timeout or any Exception returns false; on a
     * send failure the mode is not merged into App.contactManager.
     */
    public static boolean syncSingleContact(ContactRecord contactRecord) {
        Exception e;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (contactRecord.address == null) {
                Log.w(strings[84] + contactRecord);
                return false;
            } else {
                ArrayList arrayList = new ArrayList(1);
                arrayList.add(contactRecord);
                ArrayList arrayList2 = new ArrayList(1);
                arrayList2.add(contactRecord.address.getJid());
                contactsReady.close();
                if (!App.sendMessage(SyncMode.INTERACTIVE_DELTA, withRandomSuffix(strings[85]), 0, true, arrayList2, null)) {
                    return false;
                }
                if (!contactsReady.block(64000L)) {
                    Log.w(strings[89]);
                    return false;
                }
                applyContactState(arrayList, null);
                usernamesReady.close();
                if (!App.sendMessages(new ContactRecord[]{contactRecord})) {
                    return false;
                }
                // Uses the rawJid set by applyContactState above, so this request must follow that
                // call.
                App.sendStringArray(new String[]{contactRecord.rawJid});
                if (!usernamesReady.block(64000L)) {
                    Log.w(strings[90]);
                    return false;
                } else {
                    applyDisplayNames(arrayList, null);
                    App.contactStore.addContacts((Collection) arrayList);
                    Log.i(strings[87] + (System.currentTimeMillis() - currentTimeMillis));
                    return true;
                }
            }
        } catch (Exception e2) {
            e = e2;
        }
        Log.errorWithException(strings[88], e);
        Log.i(strings[91] + (System.currentTimeMillis() - currentTimeMillis) + strings[86]);
        return false;
    }

    /**
     * Waits for its turn instead of giving up: each lost tryBeginSync sleeps on syncIdle until the
     * holder releases it, then tries again, since another thread may win first. It runs a delta
     * sync with bArr as the hash prefix and releases the slot on every path. An Exception gives
     * false, and any other Throwable is rethrown after the release.
     */
    public static boolean syncFromNotification(Context context, byte[] bArr) {
        boolean z = false;
        boolean failed = false;
        int i = jumpGuard;
        try {
            try {
                while (true) {
                    if (tryBeginSync()) {
                        break;
                    }
                    // block() with no timeout returns only once tryEndSync opens syncIdle.
                    syncIdle.block();
                    if (i != 0) {
                        break;
                    }
                }
                Log.i(strings[44]);
                z = runContactSync(context, SyncMode.NOTIFICATION_DELTA, bArr);
            } catch (Exception e) {
                Log.errorWithException(strings[43], e);
                failed = true;
            }
        } catch (Throwable th) {
            if (!tryEndSync()) {
                Log.e(strings[39]);
            }
            Log.i(strings[42]);
            throw th;
        }
        // The exception and normal paths both release the slot here; they differ only in the
        // messages logged.
        if (failed) {
            if (!tryEndSync()) {
                Log.e(strings[45]);
            }
            Log.i(strings[38]);
            return z;
        }
        if (!tryEndSync()) {
            Log.e(strings[40]);
        }
        Log.i(strings[41]);
        return z;
    }
}
