/*
 * Keeps contacts in one SQLite table and holds one Contact object per jid in a concurrent cache,
 * so lookups of a jid hand out the same instance, which is updated in place when its row is read
 * again. Reads go through query, which selects all columns and passes each row through cached.
 * Writes go through storeContact, which updates or inserts by jid, merges into the cached instance
 * and notifies listeners. Most public methods are other names that forward to these paths. Group
 * and broadcast members, loose properties and a sync counter live only in memory.
 */
package com.dalmelin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contact store: every contact and chat partner the app knows (address-book contacts, groups, broadcast
 * lists), kept in an SQLite database and cached by jid. A contact asked for by jid is made when it is not there.
 */
public class ContactStore {
    static final String DATABASE_NAME = "contacts.db";
    static final String CONTACTS = "contacts";

    /** The columns in the order ContactRecord reads a row (see ContactRecord.fromCursor). */
    private static final String RECORD_COLUMNS = "_id, jid, in_phonebook, push_name, number, contact_id, display_name,"
            + " phone_type, status, unread, full_photo_version, thumb_photo_version, last_photo_check, contact_name,"
            + " given_name, label, full_name, timestamp";
    /**
     * Appended after the record columns, so the extra columns run from index 18 (subject) to 24
     * (info), the indices fromCursor reads; dirty sits at 25.
     */
    private static final String CONTACT_COLUMNS = RECORD_COLUMNS
            + ", subject, subject_owner, subject_time, chat_flags, phone_label, phone_detail, info, dirty";

    /** Hears of a changed contact. */
    public interface Listener {
        void onContactChanged(Contact contact);
    }

    private final Context context;
    private final Db db;
    /**
     * One Contact per jid. query and storeContact merge into the cached instance rather than
     * replace it, so objects handed out earlier see later changes.
     */
    private final ConcurrentHashMap<String, Contact> cache = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so broadcastContactUpdate can iterate safely even if a listener adds or
     * removes itself during the call.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Member jids per group or broadcast jid, filled by putAll. They are held only in memory,
     * never in the table, and reset clears them.
     */
    private final Map<String, Collection> recipients = new ConcurrentHashMap<>();
    /**
     * Merged from storeProperties and held only in memory.
     */
    private final Map properties = new ConcurrentHashMap();
    /**
     * Starts at 0 and rises by one on each onResume; getMode reports 0 until the first onResume.
     */
    private volatile int syncVersion;
    /**
     * The cached own contact. getSelfContact rebuilds it when the own jid changes, and reset drops
     * it.
     */
    private SelfContact self;

    /**
     * Opens contacts.db at schema version 1 and creates the single table the first time the
     * database is opened. The column order matches CONTACT_COLUMNS.
     */
    static final class Db extends SQLiteOpenHelper {
        Db(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase d) {
            // jid is UNIQUE, which is what lets storeContact treat the jid as the row key and try
            // an update before an insert.
            d.execSQL("CREATE TABLE " + CONTACTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT UNIQUE,"
                    + " in_phonebook INTEGER, push_name TEXT, number TEXT, contact_id INTEGER, display_name TEXT,"
                    + " phone_type INTEGER, status TEXT, unread INTEGER, full_photo_version INTEGER,"
                    + " thumb_photo_version INTEGER, last_photo_check INTEGER, contact_name TEXT, given_name TEXT,"
                    + " label TEXT, full_name TEXT, timestamp INTEGER, subject TEXT, subject_owner TEXT,"
                    + " subject_time TEXT, chat_flags INTEGER, phone_label TEXT, phone_detail TEXT, info TEXT,"
                    + " dirty INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        }
    }

    public ContactStore(Context context) {
        // Keeps the application context when there is one, so the store does not hold on to an
        // activity; otherwise it falls back to the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Creating the helper does not open the file; that happens on the first
        // getReadableDatabase or getWritableDatabase call.
        this.db = new Db(this.context);
    }

    /**
     * SQLiteOpenHelper opens the writable database once and then returns the same instance.
     */
    private SQLiteDatabase w() {
        return db.getWritableDatabase();
    }

    // ---- rows

    private static ContentValues toValues(ContactRecord c) {
        // Maps a record to column values. The group columns are put only for a Contact, so
        // updating a plain ContactRecord leaves them as they were. dirty is never put here, so a
        // store neither sets nor clears that flag.
        ContentValues v = new ContentValues();
        v.put("jid", c.rawJid);
        v.put("in_phonebook", c.inPhonebook ? 1 : 0);
        v.put("push_name", c.pushName);
        // Prefers address, else identity. With neither, number takes legacyId and contact_id takes
        // 0; for example, identity (7, "+1") alone stores 7 and "+1".
        TimestampedLabel address = c.address != null ? c.address : c.identity;
        v.put("number", address == null ? c.legacyId : address.number);
        v.put("contact_id", address == null ? 0 : address.contactId);
        v.put("display_name", c.displayName);
        v.put("phone_type", c.phoneType);
        v.put("status", c.status);
        v.put("unread", c.unreadCount);
        v.put("full_photo_version", c.fullPhotoVersion);
        v.put("thumb_photo_version", c.thumbPhotoVersion);
        v.put("last_photo_check", c.lastPhotoCheck);
        v.put("contact_name", c.contactName);
        v.put("given_name", c.givenName);
        v.put("label", c.label);
        v.put("full_name", c.fullName);
        v.put("timestamp", c.timestamp);
        v.put("phone_label", c.phoneLabel);
        if (c instanceof Contact) {
            Contact k = (Contact) c;
            v.put("subject", k.subject);
            v.put("subject_owner", k.subjectOwner);
            v.put("subject_time", k.subjectTime);
            v.put("chat_flags", k.chatFlags);
            v.put("phone_detail", k.phoneDetail);
            v.put("info", k.info);
        }
        return v;
    }

    /**
     * Builds a Contact from one CONTACT_COLUMNS row. The record part comes from indices 0 to 17
     * and the extras come by fixed index, so the select must keep that order.
     */
    private static Contact fromCursor(Cursor c) {
        Contact k = new Contact(ContactRecord.fromCursor(c));
        // identity is rebuilt from the stored address, because the row has no identity columns of
        // its own.
        if (k.address != null) {
            k.identity = new ContactIdentity(k.address.contactId, k.address.number);
        }
        k.subject = c.getString(18);
        k.subjectOwner = c.getString(19);
        k.subjectTime = c.getString(20);
        k.chatFlags = c.getInt(21);
        k.phoneLabel = c.getString(22);
        k.phoneDetail = c.getString(23);
        k.info = c.getString(24);
        // registered is derived from in_phonebook rather than read from a column of its own.
        k.registered = k.inPhonebook;
        return k;
    }

    /**
     * Selects all contact columns, with an optional WHERE clause and bound arguments, and routes
     * each row through cached so callers get the shared instance. A null where selects every row.
     */
    private ArrayList<Contact> query(String where, String[] args) {
        ArrayList<Contact> list = new ArrayList<>();
        // where is pasted into the SQL as text, so values must come in through args, as every
        // caller here does.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT " + CONTACT_COLUMNS + " FROM " + CONTACTS
                + (where == null ? "" : " WHERE " + where), args);
        try {
            while (c.moveToNext()) {
                list.add(cached(fromCursor(c)));
            }
        } finally {
            // Closed in finally so an exception while reading a row does not leak the cursor.
            c.close();
        }
        return list;
    }

    /** The cached contact of the row's jid, updated with the row, or the row's contact, now cached. */
    private Contact cached(Contact loaded) {
        // A row with a null jid comes back uncached, so two reads of it give two separate objects.
        Contact known = loaded.rawJid == null ? null : cache.get(loaded.rawJid);
        if (known == null) {
            if (loaded.rawJid != null) {
                cache.put(loaded.rawJid, loaded);
            }
            return loaded;
        }
        // Merges through copyFrom instead of replacing the cache entry, so the instance others
        // hold stays the one that is returned.
        known.copyFrom(loaded);
        return known;
    }

    /**
     * Reads the row for one jid from the database even when the jid is cached, merging the row
     * into the cache; returns null when there is no row.
     */
    private Contact load(String jid) {
        ArrayList<Contact> found = query("jid = ?", new String[]{jid});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A Contact passes through unchanged; any other record is wrapped in a new Contact.
     */
    private static Contact asContact(ContactRecord record) {
        return record instanceof Contact ? (Contact) record : new Contact(record);
    }

    /** Writes the contact (inserted or replaced by jid), caches it, and tells the listeners. */
    public void storeContact(ContactRecord record) {
        // A null record or null jid is dropped without a write, because the jid is the row key.
        if (record == null || record.rawJid == null) {
            return;
        }
        Contact contact = asContact(record);
        ContentValues v = toValues(contact);
        SQLiteDatabase d = w();
        // Updates the row for this jid first and inserts only when no row matched, so repeated
        // stores keep one row per jid. A new jid updates 0 rows, is inserted, and gets its rowId.
        if (d.update(CONTACTS, v, "jid = ?", new String[]{contact.rawJid}) == 0) {
            // rowId is assigned only on insert; an updated contact keeps whatever rowId it already
            // had.
            contact.rowId = d.insert(CONTACTS, null, v);
        }
        // If a different instance is cached for this jid, it takes on this one's values and stays
        // cached. So the object passed in may not be the one that is cached or broadcast.
        Contact known = cache.get(contact.rawJid);
        if (known != null && known != contact) {
            known.copyFrom(contact);
        } else {
            cache.put(contact.rawJid, contact);
        }
        // Listeners get the cached instance, which cannot be null after the branch above.
        broadcastContactUpdate(cache.get(contact.rawJid));
    }

    /**
     * Stores every record inside one transaction, so the rows commit together, or none commit if
     * an exception escapes. Listeners are told as each record is stored, before the commit.
     */
    private void storeAll(Collection records) {
        SQLiteDatabase d = w();
        d.beginTransaction();
        try {
            for (Object o : records) {
                storeContact((ContactRecord) o);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * This method and the ones down to saveContactMap are other names for storeContact (one
     * record) or storeAll (a collection).
     */
    public void addContact(ContactRecord c) {
        storeContact(c);
    }

    public void saveContact(ContactRecord c) {
        storeContact(c);
    }

    public void saveSingleContact(ContactRecord c) {
        storeContact(c);
    }

    public void persistContact(ContactRecord c) {
        storeContact(c);
    }

    public void updateContact(ContactRecord c) {
        storeContact(c);
    }

    public void updateStoredContact(ContactRecord c) {
        storeContact(c);
    }

    public void update(ContactRecord c) {
        storeContact(c);
    }

    public void addContacts(Collection contacts) {
        storeAll(contacts);
    }

    public void saveContacts(ArrayList contacts) {
        storeAll(contacts);
    }

    public void saveAllContacts(Collection contacts) {
        storeAll(contacts);
    }

    public void persistContacts(ArrayList contacts) {
        storeAll(contacts);
    }

    public void persistAllContacts(Collection contacts) {
        storeAll(contacts);
    }

    public void updateContacts(Collection contacts) {
        storeAll(contacts);
    }

    public void saveEntries(ArrayList contacts) {
        storeAll(contacts);
    }

    /**
     * Only the map's values are stored; each row is keyed by the record's own jid, not by the map
     * key.
     */
    public void saveContactMap(Map contacts) {
        storeAll(contacts.values());
    }

    /** Stores the contacts whose jids are in the set. */
    public void saveContactsFiltered(ArrayList contacts, Set jids) {
        // Keeps the order of contacts and skips each record whose jid is not in the set. Null jids
        // are dropped later by storeContact.
        ArrayList chosen = new ArrayList();
        for (Object o : contacts) {
            if (jids.contains(((ContactRecord) o).rawJid)) {
                chosen.add(o);
            }
        }
        storeAll(chosen);
    }

    /** The contact's status text and when it was set. */
    public void saveContactRecord(String jid, long time, String status) {
        // jid must not be null, because getContact returns null for it. A new jid is created and
        // stored first, so this call can write twice.
        Contact c = getContact(jid);
        c.status = status;
        // The time is kept as decimal text in the phone_label column; for example, 1234 becomes
        // "1234".
        c.phoneLabel = Long.toString(time);
        storeContact(c);
    }

    public void updateContact(String jid, long time, String status) {
        saveContactRecord(jid, time, status);
    }

    /** The contact of a jid with the given name and status time; made when it is not there. */
    public Contact updateContact(Contact contact, String jid, String name, long time) {
        // A given contact is used as is, and jid is then ignored. A null name keeps the current
        // display name, but the timestamp is always overwritten.
        Contact c = contact != null ? contact : getContact(jid);
        if (name != null) {
            c.displayName = name;
        }
        c.timestamp = time;
        storeContact(c);
        return c;
    }

    // ---- lookups

    /** The contact of the jid; a new one (stored) when the jid is not known yet. Null only for a null jid. */
    public Contact getContact(String jid) {
        if (jid == null) {
            return null;
        }
        Contact c = findContact(jid);
        if (c == null) {
            // An unknown jid becomes a stored row marked as not in the phone book, so a lookup
            // through here writes to the database and notifies listeners.
            c = new Contact(jid);
            c.inPhonebook = false;
            storeContact(c);
        }
        return c;
    }

    /**
     * These names all forward to getContact, so each one can create a row.
     */
    public Contact getOrCreateContact(String jid) {
        return getContact(jid);
    }

    public Contact getContactByJid(String jid) {
        return getContact(jid);
    }

    public Contact getGroupContact(String jid) {
        return getContact(jid);
    }

    /**
     * Drops the cache entry so the row is read fresh. The result is a new instance, and objects
     * handed out before this no longer receive merged updates.
     */
    public Contact reloadContact(String jid) {
        cache.remove(jid);
        return getContact(jid);
    }

    public Contact getRecord(String jid) {
        return getContact(jid);
    }

    public Contact lookupContact(String jid) {
        return getContact(jid);
    }

    public Contact saveToken(String jid) {
        return getContact(jid);
    }

    /** The contact of the jid when it is known, else null. */
    public Contact findContact(String jid) {
        if (jid == null) {
            return null;
        }
        // The cache is checked first, and load fills it on a miss. A jid with no row returns null
        // and is not created.
        Contact c = cache.get(jid);
        return c != null ? c : load(jid);
    }

    public Contact findStoredContact(String jid) {
        return findContact(jid);
    }

    public Contact getStoredContact(String jid) {
        return findContact(jid);
    }

    public Contact findContact(ContactIdentity identity) {
        return getContactByNumber(identity);
    }

    /**
     * Both contact_id, bound as decimal text, and number must match. When several rows match, the
     * first one the database returns wins.
     */
    public Contact getContactByNumber(TimestampedLabel identity) {
        if (identity == null) {
            return null;
        }
        ArrayList<Contact> found = query("contact_id = ? AND number = ?",
                new String[]{Long.toString(identity.contactId), identity.number});
        return found.isEmpty() ? null : found.get(0);
    }

    /** A registered contact with this phone number. */
    public Contact getContactByPhone(String number) {
        if (number == null) {
            return null;
        }
        // Any row with this number matches, whatever its in_phonebook value; the first of several
        // rows wins.
        ArrayList<Contact> found = query("number = ?", new String[]{number});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Compares getContentUri against every contact in name order, which costs a full table read; a
     * null uri never matches.
     */
    public Contact getContactByUri(Uri uri) {
        for (Contact c : allContacts()) {
            if (uri != null && uri.equals(c.getContentUri())) {
                return c;
            }
        }
        return null;
    }

    /** All known contacts, by name. */
    public ArrayList getAllContacts() {
        return allContacts();
    }

    private ArrayList<Contact> allContacts() {
        ArrayList<Contact> all = query(null, null);
        Collections.sort(all, new Comparator<Contact>() {
            @Override
            public int compare(Contact a, Contact b) {
                // Named contacts come before those with an empty or null name, compared without
                // case among themselves; "bob", "", "Anna" sorts to "Anna", "bob", "".
                return TextUtils.isEmpty(a.displayName) ? (TextUtils.isEmpty(b.displayName) ? 0 : 1)
                        : TextUtils.isEmpty(b.displayName) ? -1 : a.displayName.compareToIgnoreCase(b.displayName);
            }
        });
        return all;
    }

    public ArrayList getContacts() {
        return getAllContacts();
    }

    public ArrayList getEntries() {
        return getAllContacts();
    }

    public ArrayList getAllRecords() {
        return getAllContacts();
    }

    /**
     * Returns only what is cached right now, in no set order, without reading the database.
     */
    public ArrayList getCachedContacts() {
        return new ArrayList(cache.values());
    }

    /** The address-book contacts that use the app. */
    public ArrayList<Contact> getContacts(String unused) {
        // Filters on in_phonebook = 1 and returns rows in database order, not sorted by name.
        return query("in_phonebook = 1", null);
    }

    /**
     * Keyed by jid. A null-jid row goes under the null key, and when two such rows exist, the
     * later one in name order wins.
     */
    public Map<String, ContactRecord> getContactMap() {
        HashMap<String, ContactRecord> map = new HashMap<>();
        for (Contact c : allContacts()) {
            map.put(c.rawJid, c);
        }
        return map;
    }

    /** Contacts whose name holds the given text. */
    public ArrayList getContactsByName(String name) {
        // The text is wrapped in % for a substring match, so % or _ inside it also act as
        // wildcards. SQLite LIKE ignores case for ASCII letters only.
        return query("display_name LIKE ? OR contact_name LIKE ?", new String[]{"%" + name + "%", "%" + name + "%"});
    }

    /** Contacts whose name or number starts with the given text. */
    public ArrayList getContactsForPrefix(String prefix) {
        // Prefix match on display name or number; for example, "+44" matches every number that
        // starts with +44.
        return query("display_name LIKE ? OR number LIKE ?", new String[]{prefix + "%", prefix + "%"});
    }

    /** The other jids of the same address-book contact. */
    public ArrayList getRelatedContacts(ContactRecord contact) {
        long id = contact.getContactId();
        // A contact id of 0 is what toValues writes when there is no address, so no query runs and
        // the list is empty. jid != ? leaves the contact itself out.
        ArrayList<Contact> related = id == 0 ? new ArrayList<Contact>()
                : query("contact_id = ? AND jid != ?", new String[]{Long.toString(id), contact.rawJid});
        return related;
    }

    /** The address-book ids of the contact (one a phone number). */
    public Set<Long> getRawContactIds(ContactRecord contact) {
        // A set, so equal ids from the contact and its related rows count once; 0 is never added.
        Set<Long> ids = new HashSet<>();
        long id = contact.getContactId();
        if (id != 0) {
            ids.add(Long.valueOf(id));
        }
        for (Object o : getRelatedContacts(contact)) {
            long other = ((ContactRecord) o).getContactId();
            if (other != 0) {
                ids.add(Long.valueOf(other));
            }
        }
        return ids;
    }

    /**
     * The rows marked by markContactDirty that sendPendingAck has not yet cleared.
     */
    public ArrayList getPendingContacts() {
        return query("dirty = 1", null);
    }

    /**
     * Reads the flag straight from the table; a jid with no row counts as not dirty.
     */
    public boolean isContactDirty(ContactRecord contact) {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT dirty FROM " + CONTACTS + " WHERE jid = ?", new String[]{contact.rawJid});
        try {
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    /**
     * Stores the contact first so its row exists, then sets the flag in a second write. Because
     * storeContact never writes dirty, later stores keep the flag set.
     */
    public void markContactDirty(ContactRecord contact) {
        storeContact(contact);
        ContentValues v = new ContentValues();
        v.put("dirty", 1);
        w().update(CONTACTS, v, "jid = ?", new String[]{contact.rawJid});
    }

    /**
     * Counts every row, including the user's own row and group rows, and casts the long count to
     * int.
     */
    public int getStoredCount() {
        return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), CONTACTS);
    }

    public int getContactCount() {
        return getStoredCount();
    }

    public int getCount() {
        return getStoredCount();
    }

    public boolean hasStoredContacts() {
        return getStoredCount() > 0;
    }

    /** The number of address-book contacts that use the app. */
    public int getWhatsAppContactCount() {
        // Counts only rows with in_phonebook = 1.
        return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), CONTACTS, "in_phonebook = 1", null);
    }

    /**
     * Goes through findContact, not getContact, so asking never creates a row.
     */
    public boolean contains(String jid) {
        return findContact(jid) != null;
    }

    // ---- the user's own contact

    public boolean isSelfJid(String jid) {
        // False whenever either jid is null, so nothing matches before the own jid is known.
        String self = App.getSelfJid();
        return jid != null && self != null && jid.equals(self);
    }

    public boolean isMe(String jid) {
        return isSelfJid(jid);
    }

    /**
     * Null until the app knows its own jid.
     */
    public SelfContact getSelfContact() {
        String jid = App.getSelfJid();
        if (jid == null) {
            return null;
        }
        // Rebuilt when missing or when the own jid has changed. The SelfContact is not written to
        // the table or the cache here.
        if (self == null || !jid.equals(self.rawJid)) {
            self = new SelfContact();
        }
        return self;
    }

    /**
     * These names all return getSelfContact.
     */
    public SelfContact getMe() {
        return getSelfContact();
    }

    public SelfContact getMeContact() {
        return getSelfContact();
    }

    public SelfContact getMyContact() {
        return getSelfContact();
    }

    public SelfContact getOwnContact() {
        return getSelfContact();
    }

    public SelfContact getSelf() {
        return getSelfContact();
    }

    public SelfContact getCurrentContact() {
        return getSelfContact();
    }

    public SelfContact loadCurrentUser() {
        return getSelfContact();
    }

    /** Jids the app itself uses (its own and the status broadcast) rather than people. */
    public boolean isSpecialJid(String jid) {
        return isSelfJid(jid) || ContactRecord.isBroadcastOrStatus(jid);
    }

    public boolean isDefaultFlavor(String jid) {
        return isSelfJid(jid);
    }

    // ---- what a chat's contacts allow

    /**
     * Whether all the contacts of these jids allow what the policy names. The server tells of no contact that
     * refuses, so each does.
     */
    public boolean areAllowed(Collection jids, PrivacyPolicy policy) {
        return true;
    }

    /**
     * Tests each jid on its own and keeps the input order; while areAllowed returns true, every
     * jid is kept.
     */
    public ArrayList filterAllowed(Collection jids, PrivacyPolicy policy) {
        ArrayList allowed = new ArrayList();
        for (Object jid : jids) {
            if (areAllowed(Collections.singleton(jid), policy)) {
                allowed.add(jid);
            }
        }
        return allowed;
    }

    /** Whether the chat allows what the policy names: the chat was let through, or each of its others allows it. */
    public boolean isAllowedForJid(String jid, PrivacyPolicy policy) {
        if (jid == null) {
            return false;
        }
        // A nonzero stored policy for the chat decides the answer at once. Without a message
        // store, the check always falls through to the contacts.
        if (App.messageStore != null && App.messageStore.getPolicy(jid) != 0) {
            return true;
        }
        // A group is checked through its participants, with the own jid passed to getParticipants.
        // Any other jid, or a group when there is no message store, is checked as itself.
        Collection others = JidUtils.isGroupJid(jid) && App.messageStore != null
                ? App.messageStore.getParticipants(jid, App.getSelfJid())
                : Collections.singleton(jid);
        return areAllowed(others, policy);
    }

    /**
     * This method and the overloads below forward to isAllowedForJid and ignore their hash or
     * resource argument.
     */
    public boolean a(String jid, String hash, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean hasPermission(String jid, String hash, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean hasPermission(String jid, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean isAllowedForMessage(String jid, String resource, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean allowContact(String jid, String hash, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean isAllowed(String jid, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean checkPolicy(String jid, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean hasPolicy(String jid, PrivacyPolicy policy) {
        return isAllowedForJid(jid, policy);
    }

    public boolean checkPrivacy(Collection jids, PrivacyPolicy policy) {
        return areAllowed(jids, policy);
    }

    // ---- groups

    /** A group's subject and who set it. */
    public void setSubject(String jid, String owner, String subject) {
        // Uses the current time in milliseconds as the subject time.
        setSubjectWithTime(jid, owner, subject, System.currentTimeMillis());
    }

    public void setSubjectWithTime(String jid, String owner, String subject, long time) {
        // A group not known yet is created first. The subject also becomes the display name, and
        // subject_time is kept as decimal text.
        Contact c = getContact(jid);
        c.subject = subject;
        c.displayName = subject;
        c.subjectOwner = owner;
        c.subjectTime = Long.toString(time);
        storeContact(c);
    }

    /** A group made under a temporary jid gets its real jid and subject. */
    public void replaceContact(Contact temp, String jid, String subject, long time) {
        // The temporary row is deleted, without a broadcast, only when its jid differs from the
        // real one. The temporary contact's subject owner carries over to the real jid.
        if (temp != null && temp.rawJid != null && !temp.rawJid.equals(jid)) {
            removeContactRecord(temp);
        }
        setSubjectWithTime(jid, temp == null ? null : temp.subjectOwner, subject, time);
    }

    /** The members of a broadcast list or group as the app last heard them. */
    public void putAll(ArrayMap map) {
        // A collection value is kept by reference as the member list, and any other value becomes
        // a one-member set. An existing key is replaced, not merged.
        for (int i = 0; i < map.size(); i++) {
            Object value = map.valueAt(i);
            recipients.put((String) map.keyAt(i), value instanceof Collection ? (Collection) value
                    : Collections.singleton(value));
        }
    }

    /**
     * Returns a copy with the first entry equal to exclude removed, so callers may change it
     * freely; an unknown jid gives an empty list.
     */
    public Collection getRecipientJids(String jid, String exclude) {
        Collection found = recipients.get(jid);
        ArrayList result = found == null ? new ArrayList() : new ArrayList(found);
        result.remove(exclude);
        return result;
    }

    public Collection getRecipients(String jid, String exclude) {
        return getRecipientJids(jid, exclude);
    }

    /**
     * Merges into properties; a null key or value makes the ConcurrentHashMap throw.
     */
    public void storeProperties(ArrayMap map) {
        properties.putAll(map);
    }

    // ---- refresh and removal

    public void refreshContact(ContactRecord contact) {
        if (contact == null) {
            return;
        }
        // When contact is the cached instance, load has already merged the row into it and returns
        // that same object, so no copy is needed.
        Contact loaded = load(contact.rawJid);
        if (loaded != null && loaded != contact) {
            if (contact instanceof Contact) {
                ((Contact) contact).copyFrom(loaded);
            }
        }
        // A bare ContactRecord is wrapped for the broadcast, so listeners receive a new object
        // rather than the cached one.
        broadcastContactUpdate(asContact(contact));
    }

    public void refreshContact(ContentResolver resolver, String jid) {
        refresh(jid);
    }

    public void refreshRecord(ContactRecord contact) {
        refreshContact(contact);
    }

    public void refresh(ContactRecord contact) {
        refreshContact(contact);
    }

    /**
     * Drops the cache entry so getContact reads the row again (or creates it), then broadcasts the
     * result.
     */
    public void refresh(String jid) {
        cache.remove(jid);
        refreshContact(getContact(jid));
    }

    /**
     * Rows stay. Instances already handed out only stop receiving merged updates, because later
     * reads cache new objects.
     */
    public void refresh() {
        cache.clear();
    }

    public void refreshContacts() {
        refresh();
    }

    public void clearCache() {
        cache.clear();
    }

    public void flushStore() {
        cache.clear();
    }

    /**
     * Deletes the row and the cache entry but tells no listener; removeContactsAndNotify adds the
     * broadcast.
     */
    public void removeContactRecord(ContactRecord contact) {
        if (contact == null || contact.rawJid == null) {
            return;
        }
        w().delete(CONTACTS, "jid = ?", new String[]{contact.rawJid});
        cache.remove(contact.rawJid);
    }

    public void deleteStoredContact(ContactRecord c) {
        removeContactRecord(c);
    }

    public void removeFromStore(ContactRecord c) {
        removeContactRecord(c);
    }

    public void removeContacts(Collection contacts) {
        for (Object o : contacts) {
            removeContactRecord((ContactRecord) o);
        }
    }

    public void deleteContacts(ArrayList contacts) {
        removeContacts(contacts);
    }

    public void eraseContacts(ArrayList contacts) {
        removeContacts(contacts);
    }

    /**
     * Listeners hear of each removed contact only after every row is gone; bare records are
     * wrapped for this.
     */
    public void removeContactsAndNotify(ArrayList contacts) {
        removeContacts(contacts);
        for (Object o : contacts) {
            broadcastContactUpdate(asContact((ContactRecord) o));
        }
    }

    /** Contacts that are in the store no more (their number left the address book) are removed. */
    public void processInvalidContacts(ArrayList<ContactRecord> invalid) {
        removeContacts(invalid);
    }

    /**
     * Uses findContact so an unknown jid is not created first and then deleted.
     */
    public void deleteFromResolver(ContentResolver resolver, String jid) {
        Contact c = findContact(jid);
        if (c != null) {
            removeContactRecord(c);
        }
    }

    public void update(ContentResolver resolver, String jid) {
        refresh(jid);
    }

    /** Deletes every contact (the account is deleted). */
    public void reset() {
        // Clears the table, the cache, the member lists and the own contact. Listeners, properties
        // and the sync version stay.
        w().delete(CONTACTS, null, null);
        cache.clear();
        recipients.clear();
        self = null;
    }

    // ---- lists the screens fill

    /** Fills the list with all contacts. */
    public void fillContacts(ArrayList list) {
        // Appends in name order to whatever the list already holds; nothing is cleared first.
        list.addAll(allContacts());
    }

    public void fetchContacts(ArrayList list) {
        fillContacts(list);
    }

    public void loadInto(ArrayList list) {
        fillContacts(list);
    }

    /** Fills the list (the pickers hand it in empty) with the contacts of the phone book, the user aside. */
    public void filterList(ArrayList list) {
        fillContacts(list);
        // Drops nulls, rows not in the phone book and the user's own row, including anything the
        // list held before.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            ContactRecord c = (ContactRecord) it.next();
            if (c == null || !c.inPhonebook || isSelfJid(c.rawJid)) {
                it.remove();
            }
        }
    }

    /** Adds to the list the known chats whose jids are not in it yet. */
    public void addMissing(ArrayList list, HashSet jids) {
        // The set grows as contacts are added, so afterwards it holds every jid now in the list.
        for (Contact c : allContacts()) {
            if (!jids.contains(c.rawJid)) {
                list.add(c);
                jids.add(c.rawJid);
            }
        }
    }

    /** Loads the contacts of these jids into the cache. */
    public void loadIds(Collection jids) {
        // Only fills the cache; a jid with no row is not created.
        for (Object jid : jids) {
            findContact((String) jid);
        }
    }

    /**
     * Caches the records without writing them. A bare record is wrapped and replaces any cached
     * instance for its jid, and byJid, when given, gets the same objects; a null jid makes the
     * cache put throw.
     */
    public void cacheAllContacts(Collection contacts, HashMap byJid) {
        for (Object o : contacts) {
            Contact c = asContact((ContactRecord) o);
            cache.put(c.rawJid, c);
            if (byJid != null) {
                byJid.put(c.rawJid, c);
            }
        }
    }

    /**
     * Each key is a jid, and the value's toString becomes the status. Unknown jids are created
     * first, and each entry is a separate write.
     */
    public void updateFromTable(Hashtable table) {
        for (Object o : table.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Contact c = getContact((String) e.getKey());
            c.status = e.getValue() == null ? null : e.getValue().toString();
            storeContact(c);
        }
    }

    // ---- photos and address-book links

    public void linkContact(Uri uri, ContactRecord contact) {
        // The uri is not stored; these link methods only reread the contact and notify listeners.
        refreshContact(contact);
    }

    public void linkContactUri(Uri uri, ContactRecord contact) {
        refreshContact(contact);
    }

    public void setContactUri(Uri uri, ContactRecord contact) {
        refreshContact(contact);
    }

    /**
     * Raising thumbPhotoVersion, for example from 3 to 4, stores a version that differs from the
     * earlier one.
     */
    public void updatePhoto(Uri uri, ContactRecord contact) {
        contact.thumbPhotoVersion++;
        storeContact(contact);
    }

    // ---- listeners and sync state

    public void addListener(Listener l) {
        // addIfAbsent keeps one registration per listener, so adding it twice still gives one call
        // per change.
        listeners.addIfAbsent(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    /**
     * Listeners run on the caller's thread in the order they were added, and a listener that
     * throws stops the ones after it.
     */
    public void broadcastContactUpdate(Contact contact) {
        if (contact == null) {
            return;
        }
        for (Listener l : listeners) {
            l.onContactChanged(contact);
        }
    }

    public int getSyncVersion() {
        return syncVersion;
    }

    public int getVersion() {
        return syncVersion;
    }

    /**
     * Returns 0 before the first onResume and 1 afterwards.
     */
    public int getMode() {
        return syncVersion == 0 ? 0 : 1;
    }

    /** The address book is checked again: the sync version moves on. */
    public int onResume() {
        // Pre-increment, so the first call returns 1.
        return ++syncVersion;
    }

    /**
     * Clears the flag row by row, outside a transaction, for the rows that were pending when the
     * query ran.
     */
    public void sendPendingAck() {
        for (Object o : getPendingContacts()) {
            ContentValues v = new ContentValues();
            v.put("dirty", 0);
            w().update(CONTACTS, v, "jid = ?", new String[]{((ContactRecord) o).rawJid});
        }
    }
}
