/*
 * Keeps the libsignal protocol state in SQLite tables, made when the single shared instance is
 * built. It stores this phone's identity as one row, the contacts' identity keys, the one-time and
 * signed pre-keys, the sessions keyed by name and device, and the base key each outgoing message
 * was sent under. The SignalProtocolStore overrides serve SessionCipher, while the other public
 * methods hand keys to the server, check whether a message matches the live session, and reset or
 * wipe the state. The local identity is loaded lazily and cached in fields, so clear must null
 * them for a new identity to be made.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.Log;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.IdentityKeyStore;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SignalProtocolStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyStore;
import org.whispersystems.libsignal.util.KeyHelper;
import org.whispersystems.libsignal.util.ByteUtil;
import org.whispersystems.libsignal.ecc.DjbECPublicKey;
import com.dalmelin.protocol.ByteArrayTriple;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * The end-to-end encryption store: this phone's identity and registration id, the contacts' identity keys, the
 * pre-keys, the signed pre-keys and the sessions, kept in the encryption database. The group sender keys are kept by
 * {@link SqlSessionStore}. A contact's address is the user part of its jid, on device 0.
 */
public final class AddressResolver implements SignalProtocolStore {
    /** Where the work of the encryption layer runs, one task after another. */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Made on the first getInstance call and never replaced, so all callers share one database
     * helper and one cached identity.
     */
    private static AddressResolver instance;
    /**
     * The number of one-time pre-keys made at once when getPreKeys finds none stored.
     */
    private static final int PRE_KEY_BATCH = 100;

    private final DatabaseHelper database;
    private final SqlSessionStore senderKeyStore;
    /**
     * Filled by loadLocalIdentity. Null means the identity has not been loaded yet, or has been
     * wiped by clear.
     */
    private IdentityKeyPair identityKeyPair;
    private int registrationId;

    private AddressResolver(Context context) {
        this.database = new DatabaseHelper(context);
        this.senderKeyStore = new SqlSessionStore(this.database);
        // Every table is made with IF NOT EXISTS, so building the store over an existing database
        // keeps its rows.
        SQLiteDatabase db = this.database.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS local_identity (id INTEGER PRIMARY KEY, registration_id INTEGER, key_pair BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS identities (name TEXT PRIMARY KEY, identity_key BLOB, fetched INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS prekeys (id INTEGER PRIMARY KEY, record BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS signed_prekeys (id INTEGER PRIMARY KEY, record BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sessions (name TEXT, device_id INTEGER, record BLOB, PRIMARY KEY (name, device_id))");
        // Holds one row per message, keyed by Token's remoteJid, fromMe and id. saveSession writes
        // the row, hasSessionFor reads it and send deletes it.
        db.execSQL("CREATE TABLE IF NOT EXISTS message_base_keys (remote_jid TEXT, from_me INTEGER, msg_id TEXT, base_key BLOB, PRIMARY KEY (remote_jid, from_me, msg_id))");
    }

    /**
     * Synchronized so that two first callers cannot build two stores. The application context is
     * kept so that the singleton holds no Activity.
     */
    public static synchronized AddressResolver getInstance(Context context) {
        if (instance == null) {
            instance = new AddressResolver(context.getApplicationContext());
        }
        return instance;
    }

    /** The address of the chat partner {@code jid}. */
    public static SignalProtocolAddress toAddress(String jid) {
        // Device id 0 is the only device this class builds addresses for; the name is whatever
        // App.toIdentifier returns for the jid.
        return new SignalProtocolAddress(App.toIdentifier(jid), 0);
    }

    public static SignalProtocolAddress getAddress(String jid) {
        return toAddress(jid);
    }

    public static SignalProtocolAddress resolve(String jid) {
        return toAddress(jid);
    }

    /** The group sender keys. */
    public SqlSessionStore getSenderKeyStore() {
        return this.senderKeyStore;
    }

    /** The signed pre-keys, kept in this store. */
    public SignedPreKeyStore getSignedPreKeyStore() {
        // The same object serves as the signed pre-key store, because SignalProtocolStore extends
        // SignedPreKeyStore.
        return this;
    }

    // ---- this phone's identity

    private synchronized void loadLocalIdentity() {
        // The method is synchronized, so concurrent first callers read or make the identity only
        // once.
        if (this.identityKeyPair != null) {
            return;
        }
        SQLiteDatabase db = this.database.getWritableDatabase();
        // Only the row with id 1 is ever written, so the table holds at most one identity.
        Cursor cursor = db.query("local_identity", new String[]{"registration_id", "key_pair"}, "id = ?", new String[]{"1"}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                this.registrationId = cursor.getInt(0);
                // An unreadable blob throws InvalidKeyException. The finally block closes the
                // cursor, and control falls through to make a new identity in place of the old
                // one.
                this.identityKeyPair = new IdentityKeyPair(cursor.getBlob(1));
                return;
            }
        } catch (InvalidKeyException e) {
            Log.errorWithException("axolotl stored identity unreadable; making a new one", e);
        } finally {
            cursor.close();
        }
        // Reached when no row exists or the stored one is unreadable. The new pair and
        // registration id overwrite row 1 through replaceOrThrow.
        this.identityKeyPair = KeyHelper.generateIdentityKeyPair();
        // Passing false asks KeyHelper for an id in the non-extended registration id range.
        this.registrationId = KeyHelper.generateRegistrationId(false);
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("registration_id", this.registrationId);
        values.put("key_pair", this.identityKeyPair.serialize());
        db.replaceOrThrow("local_identity", null, values);
    }

    public IdentityKeyPair getLocalIdentityKeyPair() {
        // On a fresh database, the first call makes and stores the identity before returning it.
        loadLocalIdentity();
        return this.identityKeyPair;
    }

    @Override
    public IdentityKeyPair getIdentityKeyPair() {
        return getLocalIdentityKeyPair();
    }

    @Override
    public int getLocalRegistrationId() {
        // Loads or makes the identity first, so the field is filled before it is read.
        loadLocalIdentity();
        return this.registrationId;
    }

    // ---- the contacts' identities

    /** The identity key stored for the contact of the address name {@code name}. */
    public IdentityKeyRecord getIdentity(String name) {
        // The key is stored as its serialized bytes and read back from offset 0.
        Cursor cursor = this.database.getReadableDatabase().query("identities", new String[]{"identity_key"}, "name = ?", new String[]{name}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new IdentityKeyRecord(new IdentityKey(cursor.getBlob(0), 0));
            }
        } catch (InvalidKeyException e) {
            Log.errorWithException("axolotl stored identity of " + name + " unreadable", e);
        } finally {
            cursor.close();
        }
        // No row, or an unreadable key, gives a record holding null rather than a null record.
        return new IdentityKeyRecord(null);
    }

    /** Forgets the identity key stored for the contact of the address name {@code name}. */
    public void deleteIdentity(String name) {
        this.database.getWritableDatabase().delete("identities", "name = ?", new String[]{name});
    }

    /** The identity key stored for the contact of the address name {@code name}, with when it was fetched. */
    public IdentityKeyTimestamp getPreKeyFetchInfo(String name) {
        // The same lookup as getIdentity, plus the fetched column, which holds the millisecond
        // time saveIdentity wrote.
        Cursor cursor = this.database.getReadableDatabase().query("identities", new String[]{"identity_key", "fetched"}, "name = ?", new String[]{name}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // A null fetched column gives a null date rather than the epoch.
                return new IdentityKeyTimestamp(new IdentityKey(cursor.getBlob(0), 0), cursor.isNull(1) ? null : new Date(cursor.getLong(1)));
            }
        } catch (InvalidKeyException e) {
            Log.errorWithException("axolotl stored identity of " + name + " unreadable", e);
        } finally {
            cursor.close();
        }
        return new IdentityKeyTimestamp(null, null);
    }

    @Override
    public IdentityKey getIdentity(SignalProtocolAddress address) {
        return getIdentity(address.getName()).getIdentityKey();
    }

    /**
     * Synchronized so the compare and the write happen as one step. An equal key writes nothing
     * and returns false. Otherwise the key is written with the current time, and the method
     * returns true only if a different key was stored before. For example, a first save returns
     * false, and a later different key returns true.
     */
    @Override
    public synchronized boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) {
        IdentityKey stored = getIdentity(address);
        if (identityKey.equals(stored)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("name", address.getName());
        values.put("identity_key", identityKey.serialize());
        values.put("fetched", System.currentTimeMillis());
        this.database.getWritableDatabase().replaceOrThrow("identities", null, values);
        return stored != null;
    }

    /**
     * Trust on first use: any key is accepted while none is stored, and afterwards only the stored
     * key. The direction is not consulted.
     */
    @Override
    public boolean isTrustedIdentity(SignalProtocolAddress address, IdentityKey identityKey, IdentityKeyStore.Direction direction) {
        IdentityKey stored = getIdentity(address);
        return stored == null || stored.equals(identityKey);
    }

    // ---- pre-keys

    private byte[] loadRecord(String table, int id) {
        // Shared by the prekeys and signed_prekeys tables, which have the same id and record
        // columns. Returns null when the id has no row.
        Cursor cursor = this.database.getReadableDatabase().query(table, new String[]{"record"}, "id = ?", new String[]{Integer.toString(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void storeRecord(String table, int id, byte[] record) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("record", record);
        // replaceOrThrow overwrites any row with the same id.
        this.database.getWritableDatabase().replaceOrThrow(table, null, values);
    }

    private void removeRecord(String table, int id) {
        this.database.getWritableDatabase().delete(table, "id = ?", new String[]{Integer.toString(id)});
    }

    /**
     * A missing row and an unreadable record both surface as InvalidKeyIdException, the only
     * checked exception the interface allows here.
     */
    @Override
    public PreKeyRecord loadPreKey(int preKeyId) throws InvalidKeyIdException {
        byte[] record = loadRecord("prekeys", preKeyId);
        if (record == null) {
            throw new InvalidKeyIdException("no pre-key " + preKeyId);
        }
        try {
            return new PreKeyRecord(record);
        } catch (IOException e) {
            throw new InvalidKeyIdException(e);
        }
    }

    @Override
    public void storePreKey(int preKeyId, PreKeyRecord record) {
        storeRecord("prekeys", preKeyId, record.serialize());
    }

    @Override
    public boolean containsPreKey(int preKeyId) {
        // Checks only that the row exists, not that its record parses.
        return loadRecord("prekeys", preKeyId) != null;
    }

    @Override
    public void removePreKey(int preKeyId) {
        removeRecord("prekeys", preKeyId);
    }

    @Override
    public SignedPreKeyRecord loadSignedPreKey(int signedPreKeyId) throws InvalidKeyIdException {
        byte[] record = loadRecord("signed_prekeys", signedPreKeyId);
        if (record == null) {
            throw new InvalidKeyIdException("no signed pre-key " + signedPreKeyId);
        }
        try {
            return new SignedPreKeyRecord(record);
        } catch (IOException e) {
            throw new InvalidKeyIdException(e);
        }
    }

    @Override
    public List<SignedPreKeyRecord> loadSignedPreKeys() {
        List<SignedPreKeyRecord> records = new ArrayList<>();
        // Ordered by id ascending; getSignedPreKey relies on this order when it takes the last
        // record.
        Cursor cursor = this.database.getReadableDatabase().query("signed_prekeys", new String[]{"record"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                try {
                    records.add(new SignedPreKeyRecord(cursor.getBlob(0)));
                } catch (IOException e) {
                    // An unreadable row is logged and skipped, so one bad record does not fail the
                    // whole list.
                    Log.errorWithException("axolotl signed pre-key unreadable", e);
                }
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    @Override
    public void storeSignedPreKey(int signedPreKeyId, SignedPreKeyRecord record) {
        storeRecord("signed_prekeys", signedPreKeyId, record.serialize());
    }

    @Override
    public boolean containsSignedPreKey(int signedPreKeyId) {
        return loadRecord("signed_prekeys", signedPreKeyId) != null;
    }

    @Override
    public void removeSignedPreKey(int signedPreKeyId) {
        removeRecord("signed_prekeys", signedPreKeyId);
    }

    // ---- sessions

    private byte[] loadSessionBytes(SignalProtocolAddress address) {
        // Matches both name and device id, the table's composite primary key.
        Cursor cursor = this.database.getReadableDatabase().query("sessions", new String[]{"record"}, "name = ? AND device_id = ?",
                new String[]{address.getName(), Integer.toString(address.getDeviceId())}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public SessionRecord loadSession(SignalProtocolAddress address) {
        byte[] record = loadSessionBytes(address);
        if (record != null) {
            try {
                return new SessionRecord(record);
            } catch (IOException e) {
                Log.errorWithException("axolotl session of " + address + " unreadable", e);
            }
        }
        // Never returns null: a missing or unreadable row gives a new empty SessionRecord.
        return new SessionRecord();
    }

    @Override
    public List<Integer> getSubDeviceSessions(String name) {
        List<Integer> devices = new ArrayList<>();
        // Device 0 is excluded because it is the main address that toAddress builds; only the
        // other device ids for the name are listed.
        Cursor cursor = this.database.getReadableDatabase().query("sessions", new String[]{"device_id"}, "name = ? AND device_id != 0",
                new String[]{name}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                devices.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return devices;
    }

    @Override
    public void storeSession(SignalProtocolAddress address, SessionRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", address.getName());
        values.put("device_id", address.getDeviceId());
        values.put("record", record.serialize());
        // The replace is keyed by name and device id, so storing again overwrites the earlier
        // session.
        this.database.getWritableDatabase().replaceOrThrow("sessions", null, values);
    }

    @Override
    public boolean containsSession(SignalProtocolAddress address) {
        byte[] record = loadSessionBytes(address);
        if (record == null) {
            return false;
        }
        try {
            SessionRecord session = new SessionRecord(record);
            // A row alone is not enough: the record must parse and its current state must have a
            // sender chain. An empty or unreadable record counts as no session.
            return session.getSessionState().hasSenderChain();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void deleteSession(SignalProtocolAddress address) {
        this.database.getWritableDatabase().delete("sessions", "name = ? AND device_id = ?",
                new String[]{address.getName(), Integer.toString(address.getDeviceId())});
    }

    @Override
    public void deleteAllSessions(String name) {
        // Removes the session for every device of the name, device 0 included.
        this.database.getWritableDatabase().delete("sessions", "name = ?", new String[]{name});
    }

    // ---- the keys this phone hands to the server

    /** Whether this phone's identity is made, so that its keys can be sent. */
    public boolean isReady() {
        return getLocalIdentityKeyPair() != null;
    }

    public int getRegistrationId() {
        return getLocalRegistrationId();
    }

    /** This phone's public identity key, without its type byte. */
    public byte[] getIdentityKey() {
        // The cast to DjbECPublicKey reaches the raw key bytes, which serialize() would prefix
        // with the type byte.
        return ((DjbECPublicKey) getLocalIdentityKeyPair().getPublicKey().getPublicKey()).getPublicKey();
    }

    /** The signed pre-key, made when there is none: its id (three bytes), public key and signature. */
    public synchronized ByteArrayTriple getSignedPreKey() {
        // Synchronized so that two callers on an empty table cannot each make and store a signed
        // pre-key.
        List<SignedPreKeyRecord> records = loadSignedPreKeys();
        SignedPreKeyRecord record;
        if (records.isEmpty()) {
            try {
                // nextInt(0xfffffe) gives 0 to 0xfffffd, so the id falls between 1 and 0xfffffe
                // and fits the three bytes that mediumToByteArray writes.
                record = KeyHelper.generateSignedPreKey(getLocalIdentityKeyPair(), 1 + new SecureRandom().nextInt(0xfffffe));
            } catch (InvalidKeyException e) {
                throw new AssertionError(e);
            }
            storeSignedPreKey(record.getId(), record);
        } else {
            // loadSignedPreKeys sorts by id, so the record with the highest id is used.
            record = records.get(records.size() - 1);
        }
        return new ByteArrayTriple(ByteUtil.mediumToByteArray(record.getId()),
                ((DjbECPublicKey) record.getKeyPair().getPublicKey()).getPublicKey(), record.getSignature());
    }

    /** The one-time pre-keys, a batch made when there are none: each its id (three bytes) and public key. */
    public synchronized ByteArrayTriple[] getPreKeys() {
        List<PreKeyRecord> records = new ArrayList<>();
        Cursor cursor = this.database.getReadableDatabase().query("prekeys", new String[]{"record"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // An unreadable record ends the loop through the outer catch, but the records read
                // before it are kept.
                records.add(new PreKeyRecord(cursor.getBlob(0)));
            }
        } catch (IOException e) {
            Log.errorWithException("axolotl stored pre-key unreadable", e);
        } finally {
            cursor.close();
        }
        if (records.isEmpty()) {
            // The first id is at most 0xfff000, which leaves far more room under 0xffffff than the
            // PRE_KEY_BATCH ids in one batch need.
            records = KeyHelper.generatePreKeys(1 + new SecureRandom().nextInt(0xfff000), PRE_KEY_BATCH);
            for (PreKeyRecord record : records) {
                storePreKey(record.getId(), record);
            }
        }
        ByteArrayTriple[] keys = new ByteArrayTriple[records.size()];
        for (int i = 0; i < keys.length; i++) {
            PreKeyRecord record = records.get(i);
            // The third element is null because one-time pre-keys carry no signature.
            keys[i] = new ByteArrayTriple(ByteUtil.mediumToByteArray(record.getId()),
                    ((DjbECPublicKey) record.getKeyPair().getPublicKey()).getPublicKey(), null);
        }
        return keys;
    }

    /** The stored pre-keys of these ids, each its id (three bytes) and public key; null when one is missing. */
    public ByteArrayTriple[] loadKeys(int[] ids) {
        ByteArrayTriple[] keys = new ByteArrayTriple[ids.length];
        for (int i = 0; i < ids.length; i++) {
            try {
                PreKeyRecord record = loadPreKey(ids[i]);
                keys[i] = new ByteArrayTriple(ByteUtil.mediumToByteArray(ids[i]),
                        ((DjbECPublicKey) record.getKeyPair().getPublicKey()).getPublicKey(), null);
            } catch (InvalidKeyIdException e) {
                // A single missing or unreadable id fails the whole call, so the caller gets
                // either all the keys or none.
                return null;
            }
        }
        return keys;
    }

    /** Whether one-time pre-keys are stored. */
    public boolean hasPreKeys() {
        // Counts rows only; no record is parsed.
        return DatabaseUtils.queryNumEntries(this.database.getReadableDatabase(), "prekeys") > 0;
    }

    /** Whether a signed pre-key is stored. */
    public boolean hasSignedPreKey() {
        return !loadSignedPreKeys().isEmpty();
    }

    /** Drops the pre-keys and signed pre-keys, so that new ones are made and sent. */
    public synchronized void reset() {
        // Only the keys this phone hands out are dropped. The identity, the contacts' identities
        // and the sessions stay. The next getSignedPreKey and getPreKeys calls make new keys.
        SQLiteDatabase db = this.database.getWritableDatabase();
        db.delete("prekeys", null, null);
        db.delete("signed_prekeys", null, null);
    }

    /** Whether a session with the address is set up. */
    public boolean hasSession(SignalProtocolAddress address) {
        return containsSession(address);
    }

    /** Keeps the address's current session as a previous state, so that the next message starts a new one. */
    public void archiveSession(SignalProtocolAddress address) {
        // This also works with no stored session, because loadSession never returns null.
        SessionRecord record = loadSession(address);
        record.archiveCurrentState();
        storeSession(address, record);
    }

    /** Remembers the base key of the session that a message was sent under. */
    public void saveSession(Token message, byte[] baseKey) {
        // The replace is keyed by remote jid, fromMe and message id, so saving again for the same
        // message overwrites its base key.
        ContentValues values = new ContentValues();
        values.put("remote_jid", message.remoteJid);
        values.put("from_me", message.fromMe ? 1 : 0);
        values.put("msg_id", message.id);
        values.put("base_key", baseKey);
        this.database.getWritableDatabase().replaceOrThrow("message_base_keys", null, values);
    }

    /** Whether the message was sent under the session that stands now with the address. */
    public boolean hasSessionFor(SignalProtocolAddress address, Token message) {
        Cursor cursor = this.database.getReadableDatabase().query("message_base_keys", new String[]{"base_key"},
                "remote_jid = ? AND from_me = ? AND msg_id = ?", new String[]{message.remoteJid, message.fromMe ? "1" : "0", message.id},
                null, null, null);
        try {
            // Returns false when the message has no stored base key, or the address has no session
            // with a sender chain. Otherwise the stored key must equal the current state's Alice
            // base key byte for byte. Short-circuiting keeps getBlob from being called on an empty
            // cursor.
            return cursor.moveToFirst() && containsSession(address)
                    && Arrays.equals(cursor.getBlob(0), loadSession(address).getSessionState().getAliceBaseKey());
        } finally {
            cursor.close();
        }
    }

    /** Encrypts for the address's session on the store's thread (ProtocolKeyCallable): the ciphertext, of its kind. */
    public static Jid encrypt(AddressResolver store, SignalProtocolAddress address, byte[] plaintext) throws Exception {
        // The SessionCipher is built on the caller's thread; only the callable runs on the
        // executor.
        FutureTask<Jid> task = new FutureTask<>(
                new ProtocolKeyCallable(store, address, new SessionCipher(store, address), plaintext));
        executor.execute(task);
        // Blocks until the task ends, and any failure inside it comes out as an
        // ExecutionException. Calling this from a task already running on the executor would leave
        // its single thread waiting on itself.
        return task.get();
    }

    /** Done with the message: the base key of the session that it was sent under is no longer kept. */
    public void send(Token message) {
        // Removes only the base-key row; the session itself stays.
        this.database.getWritableDatabase().delete("message_base_keys", "remote_jid = ? AND from_me = ? AND msg_id = ?",
                new String[]{message.remoteJid, message.fromMe ? "1" : "0", message.id});
    }

    /** Forgets everything the store keeps: the account is being deleted. */
    public synchronized void clear() {
        SQLiteDatabase db = this.database.getWritableDatabase();
        db.delete("local_identity", null, null);
        db.delete("identities", null, null);
        db.delete("prekeys", null, null);
        db.delete("signed_prekeys", null, null);
        db.delete("sessions", null, null);
        db.delete("message_base_keys", null, null);
        // Clearing the cached fields makes the next access create a new identity instead of
        // returning the deleted one.
        this.identityKeyPair = null;
        this.registrationId = 0;
    }
}
