package com.dalmelin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.MessageKey;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The message store: the messages of every chat, the chats themselves (subject, archive, unread count), the
 * receipts of sent messages and the media files, in one SQLite database. Observers hear of each change.
 */
public class MessageStore extends MessageSender {
    static final String DATABASE_NAME = "messages.db";
    static final int DATABASE_VERSION = 1;

    static final String MESSAGES = "messages";
    static final String CHATS = "chats";
    static final String RECEIPTS = "receipts";
    static final String MEDIA_FILES = "media_files";
    static final String JID_SETS = "jid_sets";
    static final String KEYS = "identity_keys";

    /** The database file, known once the store is made. */
    public static File databaseFile;

    private static final AtomicInteger version = new AtomicInteger();
    private static volatile boolean reindexing;

    private final Context context;
    private final Db db;
    private final Handler mainHandler;
    private final ConcurrentHashMap chatStates = new ConcurrentHashMap();
    private final ChatObserver chatObserver;
    private final Set<String> onlineJids = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile boolean ready;
    private volatile int restoreState;
    private volatile boolean needsReload;
    private DatabaseBackup backups;

    final class Db extends SQLiteOpenHelper {
        Db(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION,
                    new DatabaseCorruptionHandler(context.getDatabasePath(DATABASE_NAME)));
        }

        @Override
        public void onCreate(SQLiteDatabase d) {
            d.execSQL("CREATE TABLE " + MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT NOT NULL,"
                    + " key_from_me INTEGER NOT NULL, msg_id TEXT NOT NULL, status INTEGER, remote_resource TEXT, data BLOB,"
                    + " state INTEGER, timestamp INTEGER, received INTEGER, sent INTEGER, media_type INTEGER,"
                    + " url TEXT, name TEXT, title TEXT, caption TEXT, description TEXT, label TEXT, category TEXT,"
                    + " encoding TEXT, alt_text TEXT, address TEXT, path TEXT, latitude REAL, longitude REAL,"
                    + " duration INTEGER, expiration INTEGER, last_modified INTEGER, width INTEGER, height INTEGER,"
                    + " count INTEGER, priority INTEGER, idx INTEGER, deleted INTEGER, animated INTEGER,"
                    + " media_url TEXT, media_name TEXT, media_size INTEGER, media_duration INTEGER, mime_type TEXT,"
                    + " origin INTEGER, recipients TEXT, thumbnail BLOB, media_data BLOB, primary_info BLOB,"
                    + " starred INTEGER DEFAULT 0, receipt_server_timestamp INTEGER DEFAULT -1, UNIQUE (key_remote_jid, key_from_me, msg_id))");
            d.execSQL("CREATE INDEX messages_chat ON " + MESSAGES + " (key_remote_jid, _id)");
            d.execSQL("CREATE TABLE " + CHATS + " (jid TEXT PRIMARY KEY, subject TEXT, subject_owner TEXT,"
                    + " subject_time INTEGER, archived INTEGER DEFAULT 0, ephemeral INTEGER DEFAULT 0,"
                    + " unread INTEGER DEFAULT 0, policy INTEGER DEFAULT 0, state INTEGER DEFAULT 0,"
                    + " read_timestamp INTEGER DEFAULT 0, created INTEGER)");
            d.execSQL("CREATE TABLE " + RECEIPTS + " (message_row INTEGER NOT NULL, jid TEXT NOT NULL,"
                    + " delivered INTEGER DEFAULT 0, read INTEGER DEFAULT 0, played INTEGER DEFAULT 0,"
                    + " PRIMARY KEY (message_row, jid))");
            d.execSQL("CREATE TABLE " + MEDIA_FILES + " (hash TEXT PRIMARY KEY, path TEXT NOT NULL)");
            d.execSQL("CREATE TABLE " + JID_SETS + " (owner TEXT NOT NULL, jid TEXT NOT NULL, enabled INTEGER,"
                    + " muted INTEGER, archived INTEGER, PRIMARY KEY (owner, jid))");
            d.execSQL("CREATE TABLE " + KEYS + " (jid TEXT PRIMARY KEY, registration_id INTEGER,"
                    + " identity_key BLOB, signed_pre_key BLOB, signature BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        }
    }

    public MessageStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.db = new Db(this.context);
        databaseFile = this.context.getDatabasePath(DATABASE_NAME);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.handler = new StoreHandler(Looper.getMainLooper());
        this.observerHandler = new MessageHandler3(this, Looper.getMainLooper());
        this.chatHandler = new KeyedMessageHandler(this, Looper.getMainLooper());
        this.chatObserver = new ChatObserver() {
            @Override
            public void onChatChanged(String jid, VoiceCallState state) {
                chatChanged(jid);
            }
        };
        this.connection = new Connection() {
            @Override
            public void sendMessage(MediaAttachment message, String jid, Object extra, boolean retry) {
                if (message != null) {
                    App.queueMessage(message, retry, message.sent);
                }
            }
        };
    }

    @Override
    SQLiteOpenHelper helper() {
        return db;
    }

    private SQLiteDatabase w() {
        return db.getWritableDatabase();
    }

    private SQLiteDatabase r() {
        return db.getReadableDatabase();
    }

    // ---- message rows

    static String keyString(Token key) {
        return key.remoteJid + "\u0000" + key.fromMe + "\u0000" + key.id;
    }

    private static byte[] serialize(Object o) {
        if (!(o instanceof java.io.Serializable)) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static Object deserialize(byte[] b) {
        if (b == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static ContentValues toValues(MediaAttachment m) {
        ContentValues v = new ContentValues();
        v.put("key_remote_jid", m.holder.remoteJid);
        v.put("key_from_me", m.holder.fromMe ? 1 : 0);
        v.put("msg_id", m.holder.id);
        v.put("status", m.length);
        v.put("remote_resource", m.url);
        v.put("data", m.getData());
        v.put("state", m.state);
        v.put("timestamp", m.timestamp);
        v.put("received", m.received);
        v.put("sent", m.sent);
        v.put("media_type", m.typeCode != 0 ? m.typeCode : m.mediaType);
        v.put("url", m.url);
        v.put("name", m.name);
        v.put("title", m.title);
        v.put("caption", m.caption);
        v.put("description", m.description);
        v.put("label", m.label);
        v.put("category", m.category);
        v.put("encoding", m.encoding);
        v.put("alt_text", m.altText);
        v.put("address", m.address);
        v.put("path", m.path);
        v.put("latitude", m.latitude);
        v.put("longitude", m.longitude);
        v.put("duration", m.duration);
        v.put("expiration", m.expiration);
        v.put("last_modified", m.lastModified);
        v.put("width", m.width);
        v.put("height", m.height);
        v.put("count", m.count);
        v.put("priority", m.priority);
        v.put("idx", m.index);
        v.put("deleted", m.deleted ? 1 : 0);
        v.put("animated", m.animated ? 1 : 0);
        v.put("media_url", m.mediaUrl);
        v.put("media_name", m.mediaName);
        v.put("media_size", m.mediaSize);
        v.put("media_duration", m.mediaDuration);
        v.put("mime_type", m.mimeType);
        v.put("origin", m.origin);
        v.put("recipients", m.recipients == null ? null : TextUtils.join(",", m.recipients));
        v.put("thumbnail", m.thumbnail);
        Object media = m.payload instanceof MediaData ? m.payload : m.mediaData;
        v.put("media_data", serialize(media));
        v.put("primary_info", m.primaryInfo == null ? null : Jid.toBytes(m.primaryInfo));
        return v;
    }

    /** Reads the message of the cursor's current row (a row of the messages table, all columns). */
    MediaAttachment fromCursor(Cursor c) {
        MessageKey key = new MessageKey(c.getString(c.getColumnIndexOrThrow("key_remote_jid")),
                c.getInt(c.getColumnIndexOrThrow("key_from_me")) == 1, c.getString(c.getColumnIndexOrThrow("msg_id")));
        MediaAttachment m = new MediaAttachment(key);
        m.length = c.getInt(c.getColumnIndexOrThrow("status"));
        m.url = c.getString(c.getColumnIndexOrThrow("url"));
        m.participant = m.url;
        m.senderJid = m.url;
        byte[] data = c.getBlob(c.getColumnIndexOrThrow("data"));
        if (data != null) {
            m.setData(data);
        }
        m.state = c.getInt(c.getColumnIndexOrThrow("state"));
        m.timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp"));
        m.received = c.getLong(c.getColumnIndexOrThrow("received"));
        m.sent = c.getLong(c.getColumnIndexOrThrow("sent"));
        m.typeCode = (byte) c.getInt(c.getColumnIndexOrThrow("media_type"));
        m.mediaType = m.typeCode;
        m.type = m.typeCode;
        m.name = c.getString(c.getColumnIndexOrThrow("name"));
        m.title = c.getString(c.getColumnIndexOrThrow("title"));
        m.caption = c.getString(c.getColumnIndexOrThrow("caption"));
        m.description = c.getString(c.getColumnIndexOrThrow("description"));
        m.label = c.getString(c.getColumnIndexOrThrow("label"));
        m.category = c.getString(c.getColumnIndexOrThrow("category"));
        m.encoding = c.getString(c.getColumnIndexOrThrow("encoding"));
        m.altText = c.getString(c.getColumnIndexOrThrow("alt_text"));
        m.address = c.getString(c.getColumnIndexOrThrow("address"));
        m.path = c.getString(c.getColumnIndexOrThrow("path"));
        m.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
        m.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
        m.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
        m.expiration = c.getLong(c.getColumnIndexOrThrow("expiration"));
        m.lastModified = c.getLong(c.getColumnIndexOrThrow("last_modified"));
        m.width = c.getInt(c.getColumnIndexOrThrow("width"));
        m.height = c.getInt(c.getColumnIndexOrThrow("height"));
        m.count = c.getInt(c.getColumnIndexOrThrow("count"));
        m.priority = c.getInt(c.getColumnIndexOrThrow("priority"));
        m.index = c.getInt(c.getColumnIndexOrThrow("idx"));
        m.subType = m.index;
        m.deleted = c.getInt(c.getColumnIndexOrThrow("deleted")) == 1;
        m.animated = c.getInt(c.getColumnIndexOrThrow("animated")) == 1;
        m.mediaUrl = c.getString(c.getColumnIndexOrThrow("media_url"));
        m.mediaName = c.getString(c.getColumnIndexOrThrow("media_name"));
        m.mediaSize = c.getLong(c.getColumnIndexOrThrow("media_size"));
        m.mediaDuration = c.getInt(c.getColumnIndexOrThrow("media_duration"));
        m.mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
        m.origin = c.getInt(c.getColumnIndexOrThrow("origin"));
        m.mediaOrigin = m.origin;
        String recipients = c.getString(c.getColumnIndexOrThrow("recipients"));
        m.recipients = recipients == null ? null : TextUtils.split(recipients, ",");
        m.thumbnail = c.getBlob(c.getColumnIndexOrThrow("thumbnail"));
        Object media = deserialize(c.getBlob(c.getColumnIndexOrThrow("media_data")));
        if (media instanceof MediaData) {
            m.payload = media;
            m.mediaData = (MediaData) media;
        }
        byte[] info = c.getBlob(c.getColumnIndexOrThrow("primary_info"));
        if (info != null) {
            m.primaryInfo = Jid.fromBytes(info);
        }
        m.marked = c.getInt(c.getColumnIndexOrThrow("starred")) == 1;
        m.enabled = m.marked;
        return m;
    }

    private static final String KEY_WHERE = "key_remote_jid = ? AND key_from_me = ? AND msg_id = ?";

    private static String[] keyArgs(Token key) {
        return new String[]{key.remoteJid, key.fromMe ? "1" : "0", key.id};
    }

    /** Inserts the message, or updates its row when its key stands already; true when it was new. */
    @Override
    synchronized boolean saveMessageRow(MediaAttachment m) {
        if (m == null || m.holder == null || m.holder.remoteJid == null || m.holder.id == null) {
            return false;
        }
        ContentValues v = toValues(m);
        SQLiteDatabase d = w();
        d.beginTransaction();
        try {
            boolean added;
            if (d.update(MESSAGES, v, KEY_WHERE, keyArgs(m.holder)) > 0) {
                added = false;
            } else {
                d.insertOrThrow(MESSAGES, null, v);
                added = true;
                if (!m.holder.fromMe && m.length != 13) {  // one received read (in the open chat) is not unread
                    ensureChat(d, m.holder.remoteJid);
                    d.execSQL("UPDATE " + CHATS + " SET unread = unread + 1 WHERE jid = ?", new Object[]{m.holder.remoteJid});
                    Contact contact = App.contactStore.getContact(m.holder.remoteJid);
                    contact.addUnreadCount(1);
                    App.contactStore.storeContact(contact);
                } else {
                    ensureChat(d, m.holder.remoteJid);
                }
            }
            d.setTransactionSuccessful();
            cache.invalidate(m.holder.remoteJid);
            return added;
        } finally {
            d.endTransaction();
        }
    }

    private void ensureChat(SQLiteDatabase d, String jid) {
        ContentValues v = new ContentValues();
        v.put("jid", jid);
        v.put("created", System.currentTimeMillis());
        d.insertWithOnConflict(CHATS, null, v, SQLiteDatabase.CONFLICT_IGNORE);
        if (!chatStates.containsKey(jid)) {
            chatStates.put(jid, new VoiceCallState());
        }
    }

    private MediaAttachment queryOne(String where, String[] args, String order) {
        Cursor c = r().query(MESSAGES, null, where, args, null, null, order, "1");
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    private ArrayList queryList(String where, String[] args, String order, String limit) {
        ArrayList list = new ArrayList();
        Cursor c = r().query(MESSAGES, null, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private long rowIdOf(Token key) {
        if (key == null) {
            return -1;
        }
        Cursor c = r().query(MESSAGES, new String[]{"_id"}, KEY_WHERE, keyArgs(key), null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    @Override
    void processMessage(MediaAttachment message) {
        MessageSender.processMessage(this, message, true, false);
    }

    // ---- storing

    public void addMessage(MediaAttachment message) {
        MessageSender.processMessage(this, message, true, false);
    }

    public void saveMessage(MediaAttachment message) {
        MessageSender.processMessage(this, message, true, false);
    }

    public void insertMessage(MediaAttachment message) {
        MessageSender.processMessage(this, message, true, false);
    }

    public void storeMessage(MediaAttachment message) {
        MessageSender.processMessage(this, message, true, false);
    }

    public void store(MediaAttachment message, boolean notify, int what) {
        MessageSender.processMessage(this, message, notify, false);
    }

    public void replaceMessage(MediaAttachment message) {
        saveMessageRow(message);
        updated(message, -1);
    }

    /** Stores a received message and tells the observers (and the chat's listeners when asked). */
    public void enqueue(MediaAttachment message, int what, boolean notify, int unreadCount) {
        MessageSender.processMessage(this, message, true, notify);
    }

    public long getMessageTimestamp(MediaAttachment message) {
        saveMessageRow(message);
        added(message);
        return message.timestamp;
    }

    static boolean storeMessage(MessageStore store, MediaAttachment message, int what) {
        return store.saveMessageRow(message);
    }

    static void deliverAt(MessageStore store, MediaAttachment message, long timestamp) {
        message.received = timestamp;
        store.updateMessage(message, true, 5);
    }

    // ---- updating

    public void updateMessage(MediaAttachment message) {
        updateMessage(message, true, -1);
    }

    public void updateMessage(MediaAttachment message, boolean notify, int what) {
        saveMessageRow(message);
        if (notify) {
            updated(message, what);
        }
    }

    public void updateMessage(MediaAttachment message, int what) {
        updateMessage(message, true, what);
    }

    /** A decrypted received message (MessageAckCallback), in the form of enqueue: -1 is the change, not a status. */
    public void updateMessage(MediaAttachment message, int what, boolean notify, int unreadCount) {
        updateMessage(message, notify, what);
    }

    public void updateMessage(Token key) {
        MediaAttachment m = getMessage(key);
        if (m != null) {
            updated(m, -1);
        }
    }

    static void updateMessage(MessageStore store, int what, MediaAttachment message) {
        store.updateMessage(message, true, what);
    }

    public void onMessageChanged(MediaAttachment message, boolean notify, int what) {
        updateMessage(message, true, what);
    }

    public void onMediaUpdated(MediaAttachment message, boolean changed, int what) {
        updateMessage(message, true, what);
    }

    public void notifyMessageChanged(MediaAttachment message, int what) {
        updated(message, what);
    }

    public void onTransferCancelled(MediaAttachment message) {
        if (message.mediaData != null) {
            message.mediaData.transferring = false;
        }
        if (message.payload instanceof MediaData) {
            ((MediaData) message.payload).transferring = false;
        }
        updateMessage(message, true, -1);
    }

    /** Sets the status of the message of this key; the observers hear of it. */
    public void updateMessageStatus(Token key, int status) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        if (w().update(MESSAGES, v, KEY_WHERE, keyArgs(key)) > 0) {
            cache.invalidate(key.remoteJid);
            MediaAttachment m = getMessage(key);
            if (m != null) {
                updated(m, status);
            }
        }
    }

    public void sendMessageStatus(Token key, int status) {
        updateMessageStatus(key, status);
    }

    public void setSelected(Set<MediaAttachment> messages, boolean starred, boolean notify) {
        for (MediaAttachment m : messages) {
            ContentValues v = new ContentValues();
            v.put("starred", starred ? 1 : 0);
            w().update(MESSAGES, v, KEY_WHERE, keyArgs(m.holder));
            m.enabled = starred;
            m.marked = starred;
            if (notify) {
                updated(m, -1);
            }
        }
    }

    public void updateStarred(ArrayList<MediaAttachment> messages, boolean starred, boolean notify) {
        setSelected(new LinkedHashSet<MediaAttachment>(messages), starred, notify);
    }

    // ---- reading

    public MediaAttachment getMessage(Token key) {
        return key == null ? null : queryOne(KEY_WHERE, keyArgs(key), null);
    }

    public MediaAttachment getMessage(MessageKey key) {
        return getMessage((Token) key);
    }

    public MediaAttachment findAttachment(Token key) {
        return getMessage(key);
    }

    public MediaAttachment findMessage(Token key) {
        return getMessage(key);
    }

    public MediaAttachment findByToken(Token key) {
        return getMessage(key);
    }

    public MediaAttachment loadMessage(Token key) {
        return getMessage(key);
    }

    public MediaAttachment findEntry(Token key) {
        return getMessage(key);
    }

    public boolean hasToken(Token key, int status) {
        MediaAttachment m = getMessage(key);
        return m != null && m.length == status;
    }

    static MediaAttachment findMessage(MessageStore store, MediaAttachment message) {
        return message.holder == null ? null : store.getMessage(message.holder);
    }

    public MediaAttachment getMessageById(long rowId) {
        return queryOne("_id = ?", new String[]{Long.toString(rowId)}, null);
    }

    public long getMessageId(MediaAttachment message) {
        return rowIdOf(message.holder);
    }

    public long getRowId(MediaAttachment message) {
        return rowIdOf(message.holder);
    }

    public MediaAttachment getMessage(Cursor cursor, String jid) {
        return fromCursor(cursor);
    }

    public MediaAttachment readMessage(Cursor cursor, String jid) {
        return fromCursor(cursor);
    }

    public MediaAttachment messageFromCursor(Cursor cursor, String jid) {
        return fromCursor(cursor);
    }

    /** The newest message of the chat, or null. */
    public MediaAttachment getLatestMessage(String jid) {
        return jid == null ? null : queryOne("key_remote_jid = ?", new String[]{jid}, "_id DESC");
    }

    public MediaAttachment getLastMessage(String jid) {
        return getLatestMessage(jid);
    }

    public MediaAttachment findByJid(String jid) {
        return getLatestMessage(jid);
    }

    public long getLastMessageTime(String jid) {
        MediaAttachment m = getLatestMessage(jid);
        return m == null ? 0 : m.timestamp;
    }

    public long getTimestamp(String jid) {
        return getLastMessageTime(jid);
    }

    public long getChatTimestamp(String jid) {
        return getLastMessageTime(jid);
    }

    public long getTimestamp(MediaAttachment message) {
        return message.timestamp;
    }

    public int getCount(String jid) {
        return countMessages(jid);
    }

    public long getMediaMessageCount(String jid) {
        return countMediaMessages(jid, null);
    }

    public void add(MediaAttachment message) {
        addMessage(message);
    }

    /** The chat's messages with the caller's extra selection, in the caller's order. */
    public Cursor query(String jid, String selection, String[] args, String sortOrder) {
        int first = jid == null ? 0 : 1;  // no chat named: those of every chat
        String where = (jid == null ? "1" : "key_remote_jid = ?") + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        String[] all = new String[first + (args == null ? 0 : args.length)];
        if (jid != null) {
            all[0] = jid;
        }
        if (args != null) {
            System.arraycopy(args, 0, all, first, args.length);
        }
        return r().query(MESSAGES, null, where, all, null, null, sortOrder);
    }

    /** The chat's text messages that hold a link (and the query's text when given), newest first. */
    public Cursor queryLinks(String jid, String query, android.os.CancellationSignal signal) {
        boolean filter = !TextUtils.isEmpty(query);
        return r().query(false, MESSAGES, null, "key_remote_jid = ? AND media_type = 0 AND data LIKE ?"
                        + (filter ? " AND data LIKE ?" : ""),
                filter ? new String[]{jid, "%://%", "%" + query + "%"} : new String[]{jid, "%://%"},
                null, null, "_id DESC", null, signal);
    }

    /** Documents (of the chat, or of all chats when null) whose name holds the query, newest first. */
    public Cursor getDocumentsCursor(String jid, String query, android.os.CancellationSignal signal) {
        ArrayList<String> args = new ArrayList<>();
        String where = "media_type = 9";
        if (jid != null) {
            where += " AND key_remote_jid = ?";
            args.add(jid);
        }
        if (!TextUtils.isEmpty(query)) {
            where += " AND (media_name LIKE ? OR title LIKE ?)";
            args.add("%" + query + "%");
            args.add("%" + query + "%");
        }
        return r().query(false, MESSAGES, null, where, args.toArray(new String[0]), null, null, "_id DESC", null, signal);
    }

    /** The message waits for the recipient's keys before it goes out. */
    public void markPending(Token key) {
        ContentValues v = new ContentValues();
        v.put("status", 14);
        w().update(MESSAGES, v, KEY_WHERE, keyArgs(key));
        post(this, new ProtocolStatusFilter(this, key));
    }

    public void updateChat(String jid, int state, boolean notify) {
        setState(jid, state, notify);
    }

    public void setChatName(String jid, String name) {
        updateChatSubject(jid, name);
    }

    public boolean hasMessages(String jid) {
        return jid != null && DatabaseUtils.queryNumEntries(r(), MESSAGES, "key_remote_jid = ?", new String[]{jid}) > 0;
    }

    /** The newest messages of the chat (at most the given number), oldest first. */
    public ArrayList getRecentMessages(String jid, int count) {
        ArrayList list = queryList("key_remote_jid = ?", new String[]{jid}, "_id DESC", Integer.toString(Math.max(count, 0)));
        Collections.reverse(list);
        return list;
    }

    public ArrayList getRecentMessages(String jid, int count, BooleanCondition cancelled) {
        return getRecentMessages(jid, count);
    }

    public ArrayList getLastMessages(String jid, int count) {
        return getRecentMessages(jid, count);
    }

    /** All messages of the chat, oldest first (the archived ones too when asked). */
    public ArrayList fetchMessages(String jid, boolean includeArchived) {
        if (!includeArchived && isArchived(jid)) {
            return new ArrayList();
        }
        ArrayList cached = cache.get(jid);
        if (cached != null) {
            return new ArrayList(cached);
        }
        ArrayList list = queryList("key_remote_jid = ?", new String[]{jid}, "_id ASC", null);
        cache.put(jid, list);
        return new ArrayList(list);
    }

    /** A cursor on the newest messages of the chat, newest last. */
    public Cursor getMessagesCursor(String jid, int count, Object cancel) {
        return r().rawQuery("SELECT * FROM (SELECT * FROM " + MESSAGES + " WHERE key_remote_jid = ? ORDER BY _id DESC LIMIT "
                + Math.max(count, 0) + ") ORDER BY _id ASC", new String[]{jid});
    }

    public boolean hasMoreMessages(String jid) {
        return countMessages(jid) > 20;
    }

    public ArrayList getMessagesSince(long since, int limit) {
        return queryList("timestamp >= ?", new String[]{Long.toString(since)}, "_id DESC", Integer.toString(limit));
    }

    /** The chat's newest media messages (at most the given number). */
    public ArrayList getMediaMessages(String jid, int count, Object cancelled) {
        return queryList("key_remote_jid = ? AND media_type IN (1, 2, 3, 9, 13)", new String[]{jid}, "_id DESC", Integer.toString(count));
    }

    /** All the chat's media messages, oldest first. */
    public ArrayList getMediaMessages(String jid, Object cancelled) {
        return queryList("key_remote_jid = ? AND media_type IN (1, 2, 3, 9, 13)", new String[]{jid}, "_id ASC", null);
    }

    public long getMessageCount(String jid) {
        return countMessages(jid);
    }

    /** The message the given number of places before the chat's newest (0 is the newest), or null. */
    public MediaAttachment findAttachment(String jid, int back) {
        ArrayList found = queryList("key_remote_jid = ?", new String[]{jid}, "_id DESC", Math.max(back, 0) + ",1");
        return found.isEmpty() ? null : (MediaAttachment) found.get(0);
    }

    /** The chat's newest received messages (at most the given number) with their times. */
    public ArrayList<ProtocolTimestamp> getTimestamps(String jid, int limit, int batch) {
        ArrayList<ProtocolTimestamp> list = new ArrayList<>();
        for (Object o : queryList("key_remote_jid = ? AND key_from_me = 0", new String[]{jid}, "_id DESC",
                Integer.toString(Math.min(limit, Math.max(batch, 1))))) {
            MediaAttachment m = (MediaAttachment) o;
            list.add(new ProtocolTimestamp(m, m.timestamp));
        }
        return list;
    }

    public Cursor getMediaMessages(String jid) {
        return r().query(MESSAGES, null, "key_remote_jid = ? AND media_type IN (1, 2, 3, 9, 13)", new String[]{jid}, null, null, "_id DESC");
    }

    public Cursor getMediaMessagesByType(String jid, byte type) {
        return r().query(MESSAGES, null, "key_remote_jid = ? AND media_type = ?", new String[]{jid, Byte.toString(type)}, null, null, "_id DESC");
    }

    public int countMediaMessages(String jid, Object cancelled) {
        return (int) DatabaseUtils.queryNumEntries(r(), MESSAGES, "key_remote_jid = ? AND media_type != 0", new String[]{jid});
    }

    public ArrayList getLinks(String jid) {
        return queryList("key_remote_jid = ? AND media_type = 0 AND data LIKE ?", new String[]{jid, "%://%"}, "_id DESC", null);
    }

    public ArrayList getLocationMessages(String jid) {
        return queryList("key_remote_jid = ? AND media_type = 5", new String[]{jid}, "_id DESC", null);
    }

    /** Missed calls (incoming call messages) since the given time. */
    public java.util.concurrent.ConcurrentLinkedQueue getMissedCallsSince(long since, Object unused) {
        return new java.util.concurrent.ConcurrentLinkedQueue(queryList("media_type = 8 AND key_from_me = 0 AND timestamp >= ?",
                new String[]{Long.toString(since)}, "_id ASC", null));
    }

    /** Call log entries (call messages), newest first, from the given offset. */
    public ArrayList loadRange(int offset, int count, BooleanCondition cancelled) {
        return queryList("media_type = 8", null, "_id DESC", offset + "," + count);
    }

    public List loadByToken(Token key, int mediaType) {
        return queryList("key_remote_jid = ? AND media_type = ? AND _id < ?", new String[]{key.remoteJid, Integer.toString(mediaType),
                Long.toString(rowIdOf(key))}, "_id DESC", "50");
    }

    public List loadEntries(String jid, Token key, int mediaType) {
        return queryList("key_remote_jid = ? AND media_type = ?", new String[]{jid, Integer.toString(mediaType)}, "_id DESC", "50");
    }

    public List findAttachments(String jid, MessageKey after, Object unused) {
        if (after == null) {
            return queryList("key_remote_jid = ?", new String[]{jid}, "_id ASC", null);
        }
        return queryList("key_remote_jid = ? AND _id > ?", new String[]{jid, Long.toString(rowIdOf(after))}, "_id ASC", null);
    }

    /** Text messages holding every word of the query (however written), newest first, at most the given number. */
    public ArrayList search(String query, int limit, int pageSize) {
        ArrayList<String> terms = tokenize(query);
        ArrayList result = new ArrayList();
        if (terms.isEmpty()) {
            return result;
        }
        Cursor c = r().query(MESSAGES, null, "media_type = 0 AND data IS NOT NULL", null, null, null, "_id DESC");
        try {
            while (result.size() < limit && c.moveToNext()) {
                MediaAttachment m = fromCursor(c);
                if (containsAll(tokenize(m.getText()), terms)) {
                    result.add(m);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * The next text message of the chat, before (or after) the given one, that holds the pattern's words: with the
     * chat's messages from fifty before it to the newest, and its place among them. Null when there is none.
     */
    public SearchResult searchMessages(String jid, MediaAttachment from, boolean backwards, String pattern, int pageSize,
            Map context) {
        ArrayList<String> terms = tokenize(pattern);
        if (jid == null || terms.isEmpty()) {
            return null;
        }
        long start = from == null ? -1 : rowIdOf(from.holder);
        String where = "key_remote_jid = ? AND media_type = 0 AND data IS NOT NULL";
        String[] args = {jid};
        if (start >= 0) {
            where += backwards ? " AND _id < ?" : " AND _id > ?";
            args = new String[]{jid, Long.toString(start)};
        }
        long found = -1;
        Cursor c = r().query(MESSAGES, null, where, args, null, null, backwards || start < 0 ? "_id DESC" : "_id ASC");
        try {
            while (found < 0 && c.moveToNext()) {
                MediaAttachment m = fromCursor(c);
                if (containsAll(tokenize(m.getText()), terms)) {
                    found = c.getLong(c.getColumnIndexOrThrow("_id"));
                }
            }
        } finally {
            c.close();
        }
        if (found < 0) {
            return null;
        }
        int before = (int) Math.min(50, DatabaseUtils.queryNumEntries(r(), MESSAGES, "key_remote_jid = ? AND _id < ?",
                new String[]{jid, Long.toString(found)}));
        Cursor result = r().rawQuery("SELECT * FROM " + MESSAGES + " WHERE key_remote_jid = ? AND _id >= IFNULL((SELECT _id FROM "
                + MESSAGES + " WHERE key_remote_jid = ? AND _id < ? ORDER BY _id DESC LIMIT 1 OFFSET " + (before - 1) + "), ?)"
                + " ORDER BY _id ASC", new String[]{jid, jid, Long.toString(found), Long.toString(found)});
        return new SearchResult(result, before);
    }

    private static boolean containsAll(ArrayList<String> words, ArrayList<String> terms) {
        for (String t : terms) {
            boolean found = false;
            for (String w : words) {
                found |= w.startsWith(t);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList search(String query) {
        return tokenize(query);
    }

    public static ArrayList searchMessages(String query) {
        return tokenize(query);
    }

    public static ArrayList splitSearchTerms(String query) {
        return tokenize(query);
    }

    public static ArrayList splitQueryTerms(String query) {
        return tokenize(query);
    }

    public static ArrayList normalizeQuery(String query) {
        return tokenize(query);
    }

    public static String normalizeTerm(String term) {
        return normalize(term);
    }

    public static String normalizeForSearch(String term) {
        return normalize(term);
    }

    public int getMessageCount() {
        return (int) DatabaseUtils.queryNumEntries(r(), MESSAGES);
    }

    public static int countMessages(String jid) {
        MessageStore store = App.messageStore;
        return store == null || jid == null ? 0
                : (int) DatabaseUtils.queryNumEntries(store.r(), MESSAGES, "key_remote_jid = ?", new String[]{jid});
    }

    /** The number of messages in another database file of this store, or -1 when it can't be read. */
    public static long countRows(File file) {
        if (file == null || !file.exists()) {
            return -1;
        }
        SQLiteDatabase d = null;
        try {
            d = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            return DatabaseUtils.queryNumEntries(d, MESSAGES);
        } catch (SQLiteException e) {
            return -1;
        } finally {
            if (d != null) {
                d.close();
            }
        }
    }

    // ---- deleting

    public synchronized void deleteMessages(ArrayList messages) {
        SQLiteDatabase d = w();
        for (Object o : messages) {
            MediaAttachment m = (MediaAttachment) o;
            long row = rowIdOf(m.holder);
            if (row >= 0) {
                d.delete(RECEIPTS, "message_row = ?", new String[]{Long.toString(row)});
                d.delete(MESSAGES, "_id = ?", new String[]{Long.toString(row)});
                cache.invalidate(m.holder.remoteJid);
                final MediaAttachment deleted = m;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        observers.onMessageDeleted(deleted);
                    }
                });
            }
        }
    }

    /** Deletes the chat's messages; the starred ones stay. The chat stays. */
    public void clearMessages(String jid) {
        deleteMessages(queryList("key_remote_jid = ? AND starred = 0", new String[]{jid}, null, null));
        clearUnread(jid);
        chatChanged(jid);
    }

    /** Deletes all the chat's messages. The chat stays. */
    public void deleteAllMessages(String jid) {
        deleteMessages(queryList("key_remote_jid = ?", new String[]{jid}, null, null));
        clearUnread(jid);
        chatChanged(jid);
    }

    /** The chat and its contact have no unread messages left. */
    private void clearUnread(String jid) {
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        w().update(CHATS, v, "jid = ?", new String[]{jid});
        setContactUnread(jid, 0);
    }

    /** The messages a linked session asked to delete. */
    public void updateEphemeral(ArrayList messages, boolean keepStarred, boolean notify) {
        ArrayList chosen = new ArrayList();
        for (Object o : messages) {
            if (!keepStarred || !((MediaAttachment) o).marked) {
                chosen.add(o);
            }
        }
        deleteMessages(chosen);
    }

    public void clearCallLog() {
        deleteMessages(queryList("media_type = 8", null, null, null));
    }

    public void clearStarredMessages(String jid, boolean notify) {
        ContentValues v = new ContentValues();
        v.put("starred", 0);
        if (jid == null) {
            w().update(MESSAGES, v, null, null);
        } else {
            w().update(MESSAGES, v, "key_remote_jid = ?", new String[]{jid});
        }
    }

    /** Deletes a chat with its messages. */
    public synchronized boolean deleteChat(String jid) {
        SQLiteDatabase d = w();
        d.delete(RECEIPTS, "message_row IN (SELECT _id FROM " + MESSAGES + " WHERE key_remote_jid = ?)", new String[]{jid});
        d.delete(MESSAGES, "key_remote_jid = ?", new String[]{jid});
        int n = d.delete(CHATS, "jid = ?", new String[]{jid});
        setContactUnread(jid, 0);
        chatStates.remove(jid);
        cache.invalidate(jid);
        onMain(new Runnable() {
            @Override
            public void run() {
                observers.onChatDeleted(jid);
                chatListeners.onRemoved(jid);
            }
        });
        return n > 0;
    }

    static boolean handleChatRemoval(MessageStore store, String jid) {
        return store.deleteChat(jid);
    }

    /** Empties a chat, which stays. */
    static boolean handleChatReset(MessageStore store, String jid) {
        SQLiteDatabase d = store.w();
        d.delete(MESSAGES, "key_remote_jid = ?", new String[]{jid});
        store.clearUnread(jid);
        store.cache.invalidate(jid);
        store.chatChanged(jid);
        return true;
    }

    static boolean handleChatUpdate(MessageStore store, String jid) {
        store.cache.invalidate(jid);
        store.chatChanged(jid);
        return store.chatExists(jid);
    }

    /** Deletes every message and chat (the account is deleted). */
    public synchronized void reset() {
        SQLiteDatabase d = w();
        d.delete(RECEIPTS, null, null);
        d.delete(MESSAGES, null, null);
        d.delete(CHATS, null, null);
        d.delete(MEDIA_FILES, null, null);
        d.delete(JID_SETS, null, null);
        d.delete(KEYS, null, null);
        chatStates.clear();
        android.os.Message.obtain(observerHandler, 7).sendToTarget();
    }

    public void clear() {
        reset();
    }

    public void clearExternalStorage() {
        w().delete(MEDIA_FILES, null, null);
    }

    // ---- chats

    public boolean chatExists(String jid) {
        return jid != null && DatabaseUtils.queryNumEntries(r(), CHATS, "jid = ?", new String[]{jid}) > 0;
    }

    public boolean hasChat(String jid) {
        return chatExists(jid);
    }

    /** The contact's keys came: its messages that waited for them (see markPending) wait to be sent again; true when there were any. */
    public boolean containsJid(String jid) {
        ContentValues v = new ContentValues();
        v.put("status", 0);
        boolean released = w().update(MESSAGES, v, "key_remote_jid = ? AND key_from_me = 1 AND status = 14", new String[]{jid}) > 0;
        post(this, new ContactMessageFilter(this, jid));
        return released;
    }

    public boolean toScrambledChars(String jid) {
        return chatExists(jid);
    }

    @Override
    public VoiceCallState getChat(String jid) {
        if (jid == null || !chatExists(jid)) {
            return null;
        }
        VoiceCallState state = (VoiceCallState) chatStates.get(jid);
        if (state == null) {
            state = new VoiceCallState();
            chatStates.put(jid, state);
        }
        return state;
    }

    /** The jids of all chats, newest message first. */
    public ArrayList<String> getChatJids() {
        ArrayList<String> jids = new ArrayList<>();
        Cursor c = r().rawQuery("SELECT jid FROM " + CHATS + " ORDER BY (SELECT MAX(_id) FROM " + MESSAGES
                + " WHERE key_remote_jid = jid) DESC", null);
        try {
            while (c.moveToNext()) {
                jids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return jids;
    }

    private long chatLong(String jid, String column) {
        if (jid == null) {
            return 0;
        }
        Cursor c = r().query(CHATS, new String[]{column}, "jid = ?", new String[]{jid}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private void setChatValue(String jid, String column, long value) {
        SQLiteDatabase d = w();
        ensureChat(d, jid);
        ContentValues v = new ContentValues();
        v.put(column, value);
        d.update(CHATS, v, "jid = ?", new String[]{jid});
        chatChanged(jid);
    }

    /** The chat's unread messages, or those of all chats when the jid is null. */
    public int getUnreadCount(String jid) {
        if (jid == null) {
            return (int) DatabaseUtils.longForQuery(r(), "SELECT IFNULL(SUM(unread), 0) FROM " + CHATS, null);
        }
        return (int) chatLong(jid, "unread");
    }

    static int getUnreadCount(MessageStore store, MediaAttachment message, boolean countOwn, boolean countAll) {
        return message.holder == null ? 0 : store.getUnreadCount(message.holder.remoteJid);
    }

    /** The chat is read: its unread messages go to the chat listeners, whose handler sends their read receipts. */
    public void markChatRead(String jid) {
        int unread = getUnreadCount(jid);
        if (unread > 0) {
            chatListeners.onReceived(jid, getTimestamps(jid, unread, unread));
        }
    }

    /** The chat is read up to the given time: only its received messages after that stay unread. */
    public void updateReadTimestamp(String jid, long timestamp) {
        SQLiteDatabase d = w();
        ensureChat(d, jid);
        ContentValues v = new ContentValues();
        v.put("unread", DatabaseUtils.queryNumEntries(d, MESSAGES, "key_remote_jid = ? AND key_from_me = 0 AND timestamp > ?",
                new String[]{jid, Long.toString(timestamp)}));
        v.put("read_timestamp", timestamp);
        d.update(CHATS, v, "jid = ?", new String[]{jid});
        setContactUnread(jid, v.getAsInteger("unread"));
        chatChanged(jid);
    }

    /** The chat's contact keeps the chat's unread count, which the chat list, the home screen and notifications read. */
    private static void setContactUnread(String jid, int unread) {
        Contact contact = App.contactStore.findContact(jid);
        if (contact != null) {
            contact.unreadCount = unread;
            App.contactStore.storeContact(contact);
        }
    }

    public boolean isArchived(String jid) {
        return chatLong(jid, "archived") == 1;
    }

    public void setArchived(String jid, boolean archived) {
        setChatValue(jid, "archived", archived ? 1 : 0);
        onMain(new Runnable() {
            @Override
            public void run() {
                chatListeners.onArchived(jid, archived);
            }
        });
    }

    public void updateArchived(String jid, boolean archived, boolean notify) {
        setArchived(jid, archived);
    }

    /** A linked session deleted the chat. */
    public void setEphemeral(String jid, boolean notify) {
        deleteChat(jid);
    }

    public long getExpiration(String jid) {
        return chatLong(jid, "ephemeral");
    }

    public boolean isStarred(String jid) {
        return jid != null && DatabaseUtils.queryNumEntries(r(), MESSAGES, "key_remote_jid = ? AND starred = 1", new String[]{jid}) > 0;
    }

    /** A linked session cleared the chat: its messages go, the starred ones too unless they are kept. */
    public void setStarred(String jid, boolean keepStarred) {
        if (keepStarred) {
            clearMessages(jid);
        } else {
            deleteAllMessages(jid);
        }
    }

    public int getPolicy(String jid) {
        return (int) chatLong(jid, "policy");
    }

    public void resetPolicy(String jid) {
        setChatValue(jid, "policy", 0);
    }

    public int getChatState(String jid) {
        return (int) chatLong(jid, "state");
    }

    public int getStatus(String jid) {
        return chatExists(jid) ? getChatState(jid) : -1;
    }

    public void setState(String jid, int state, boolean notify) {
        setChatValue(jid, "state", state);
    }

    public int getSize(String jid) {
        return countMessages(jid);
    }

    public boolean isExcluded(String jid) {
        return isArchived(jid);
    }

    public boolean isOnline(String jid) {
        return jid != null && (onlineJids.contains(jid) || isArchived(jid));  // the chat list reads archived chats here
    }

    public void setChatSubject(String jid, String subject, long time) {
        SQLiteDatabase d = w();
        ensureChat(d, jid);
        ContentValues v = new ContentValues();
        v.put("subject", subject);
        v.put("subject_time", time);
        d.update(CHATS, v, "jid = ?", new String[]{jid});
        chatChanged(jid);
    }

    public void updateChatSubject(String jid, String subject) {
        setChatSubject(jid, subject, System.currentTimeMillis());
    }

    /** Moves the messages of a chat to another jid (a group got its real jid). */
    public synchronized void renameChat(String from, String to) {
        SQLiteDatabase d = w();
        ensureChat(d, to);
        ContentValues v = new ContentValues();
        v.put("key_remote_jid", to);
        d.update(MESSAGES, v, "key_remote_jid = ?", new String[]{from});
        d.delete(CHATS, "jid = ?", new String[]{from});
        chatStates.remove(from);
        cache.invalidate(from);
        cache.invalidate(to);
        onMain(new Runnable() {
            @Override
            public void run() {
                chatListeners.onRemoved(from);
            }
        });
        chatChanged(to);
    }

    public PendingMessageInfo getChatInfo(String jid) {
        if (!chatExists(jid)) {
            return null;
        }
        PendingMessageInfo info = new PendingMessageInfo();
        info.label = jid;
        info.timestamp = Long.valueOf(getLastMessageTime(jid));
        return info;
    }

    /** The participants of a group (as its participant set was last saved); the given jid is left out. */
    public Set getParticipants(String groupJid, String exclude) {
        Set<String> result = new HashSet<>();
        if (groupJid == null) {
            return result;
        }
        Cursor c = r().query(JID_SETS, new String[]{"jid"}, "owner = ?", new String[]{groupJid}, null, null, null);
        try {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        result.remove(exclude);
        return result;
    }

    public void removeParticipant(String groupJid, String jid) {
        w().delete(JID_SETS, "owner = ? AND jid = ?", new String[]{groupJid, jid});
        chatChanged(groupJid);
    }

    /** Saves one participant of a group (its flags), adding or replacing its row. */
    public void updateParticipant(String groupJid, NamedFlags participant) {
        ContentValues v = new ContentValues();
        v.put("owner", groupJid);
        v.put("jid", participant.name);
        v.put("enabled", participant.enabled ? 1 : 0);
        v.put("muted", participant.muted ? 1 : 0);
        v.put("archived", participant.archived ? 1 : 0);
        w().insertWithOnConflict(JID_SETS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        chatChanged(groupJid);
    }

    public Set<String> getRecipients(String jid, String exclude) {
        return getParticipants(jid, exclude);
    }

    public Collection lookupJids(String jid, String hash) {
        return getParticipants(jid, null);
    }

    /** A cursor on the last message of each broadcast list. */
    public Cursor getBroadcastsCursor() {
        return r().rawQuery("SELECT * FROM " + MESSAGES + " WHERE _id IN (SELECT MAX(_id) FROM " + MESSAGES
                + " WHERE key_remote_jid LIKE ? GROUP BY key_remote_jid) ORDER BY _id DESC", new String[]{"%@broadcast"});
    }

    // ---- receipts

    /** A recipient's receipt for a sent message: 5 delivered, 13 read, 8 played. */
    public void updateReceipt(Token key, String jid, int status, long timestamp) {
        long row = rowIdOf(key);
        if (row < 0) {
            return;
        }
        String column = status == 13 ? "read" : status == 8 ? "played" : "delivered";
        SQLiteDatabase d = w();
        ContentValues v = new ContentValues();
        v.put("message_row", row);
        v.put("jid", jid);
        d.insertWithOnConflict(RECEIPTS, null, v, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues u = new ContentValues();
        u.put(column, timestamp);
        d.update(RECEIPTS, u, "message_row = ? AND jid = ?", new String[]{Long.toString(row), jid});
        MediaAttachment m = getMessage(key);
        if (m != null && MessageStatus.compare(m.length, status) < 0) {
            updateMessageStatus(key, status);
        }
    }

    /** A receipt for the message of this key from its own chat; true when the message stood unread. */
    public boolean applyReceipt(Token key, int status, long timestamp) {
        MediaAttachment m = getMessage(key);
        if (m == null) {
            return false;
        }
        boolean unread = MessageStatus.compare(m.length, 13) < 0;
        updateReceipt(key, key.remoteJid, status, timestamp);
        return unread;
    }

    /** The receipts of a sent message, by recipient. */
    public RecipientStatusMap lookup(Token key) {
        RecipientStatusMap map = new RecipientStatusMap();
        long row = rowIdOf(key);
        if (row < 0) {
            return map;
        }
        Cursor c = r().query(RECEIPTS, new String[]{"jid", "delivered", "read", "played"}, "message_row = ?",
                new String[]{Long.toString(row)}, null, null, null);
        try {
            while (c.moveToNext()) {
                map.recordEvent(c.getString(0), 5, c.getLong(1));
                map.recordEvent(c.getString(0), 13, c.getLong(2));
                map.recordEvent(c.getString(0), 8, c.getLong(3));
            }
        } finally {
            c.close();
        }
        return map;
    }

    public RecipientStatusMap getRecord(Token key) {
        return lookup(key);
    }

    public RecipientStatusMap findCounter(Token key) {
        return rowIdOf(key) < 0 ? null : lookup(key);
    }

    public Map getTimestamps(Token key) {
        return lookup(key).entries;
    }

    /** Messages received, read and not yet acknowledged to their sender, each with its time (see ReceiptSender). */
    public ArrayList getPendingReceipts() {
        ArrayList list = new ArrayList();
        for (Object o : queryList("key_from_me = 0 AND status < 5 AND timestamp <= IFNULL((SELECT read_timestamp FROM "
                + CHATS + " WHERE jid = key_remote_jid), 0)", null, "_id ASC", null)) {
            list.add(new ProtocolTimestamp((MediaAttachment) o, ((MediaAttachment) o).timestamp));
        }
        return list;
    }

    public ArrayList getPendingReceiptMessages() {
        return getPendingReceipts();
    }

    /** Our messages not yet sent to the server. */
    public ArrayList getPendingMessages() {
        return queryList("key_from_me = 1 AND status = 0 AND media_type = 0", null, "_id ASC", null);
    }

    public ArrayList getPendingMessageBatch() {
        return queryList("key_from_me = 1 AND status = 0 AND media_type != 0", null, "_id ASC", null);
    }

    public boolean hasPendingMessages() {
        return DatabaseUtils.queryNumEntries(r(), MESSAGES, "key_from_me = 1 AND status = 0", null) > 0;
    }

    /** The daily clean-up: receipts of deleted messages and entries of media files that are gone are dropped. */
    public void runDailyMaintenance() {
        SQLiteDatabase d = w();
        d.delete(RECEIPTS, "message_row NOT IN (SELECT _id FROM " + MESSAGES + ")", null);
        Cursor c = d.query(MEDIA_FILES, new String[]{"hash", "path"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                if (!new File(c.getString(1)).exists()) {
                    d.delete(MEDIA_FILES, "hash = ?", new String[]{c.getString(0)});
                }
            }
        } finally {
            c.close();
        }
    }

    public List v() {
        return getPendingMessages();
    }

    /** Our messages of the chat, from the given time on, that the server has not taken yet. */
    public ArrayList getUnsentMessages(String jid, long since) {
        return queryList("key_remote_jid = ? AND key_from_me = 1 AND status < 4 AND timestamp >= ?", new String[]{jid, Long.toString(since)},
                "_id ASC", null);
    }

    public boolean hasPendingEntry(String jid) {
        return jid != null && DatabaseUtils.queryNumEntries(r(), MESSAGES, "key_remote_jid = ? AND key_from_me = 1 AND status < 4",
                new String[]{jid}) > 0;
    }

    /** The messages of the key's chat before it, newest first (at most the given number). */
    public ArrayList findRecent(MessageKey key, int count) {
        return queryList("key_remote_jid = ? AND _id < ?", new String[]{key.remoteJid, Long.toString(rowIdOf(key))}, "_id DESC",
                Integer.toString(count));
    }

    public Collection getPendingRecipients() {
        return new ArrayList();
    }

    @Override
    ArrayList pendingMessages() {
        return getPendingMessages();
    }

    /** Sends every message still waiting, on the store's handler. */
    public void flushPending() {
        onMain(new DelayedFlagRunnable(this, true));
    }

    public void resumePending() {
        flushPending();
    }

    // ---- media files

    public void addMediaFile(String path, MediaAttachment message) {
        if (message.caption == null || path == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("hash", message.caption);
        v.put("path", path);
        w().insertWithOnConflict(MEDIA_FILES, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public File getFileByHash(String hash) {
        if (hash == null) {
            return null;
        }
        Cursor c = r().query(MEDIA_FILES, new String[]{"path"}, "hash = ?", new String[]{hash}, null, null, null);
        try {
            if (c.moveToFirst()) {
                File f = new File(c.getString(0));
                if (f.exists()) {
                    return f;
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    // ---- group sets and keys

    public Map loadJidSetEntries(String owner) {
        Map entries = new ConcurrentHashMap();
        Cursor c = r().query(JID_SETS, new String[]{"jid", "enabled", "muted", "archived"}, "owner = ?",
                new String[]{owner}, null, null, null);
        try {
            while (c.moveToNext()) {
                entries.put(c.getString(0), new NamedFlags(c.getString(0), c.getInt(1) == 1, c.getInt(2) == 1, c.getInt(3) == 1));
            }
        } finally {
            c.close();
        }
        return entries;
    }

    public void saveJidSets(Collection sets) {
        SQLiteDatabase d = w();
        d.beginTransaction();
        try {
            for (Object o : sets) {
                JidSet set = (JidSet) o;
                d.delete(JID_SETS, "owner = ?", new String[]{set.getOwnerId()});
                for (Object k : set.keys()) {
                    NamedFlags f = set.getEntry((String) k);
                    ContentValues v = new ContentValues();
                    v.put("owner", set.getOwnerId());
                    v.put("jid", (String) k);
                    v.put("enabled", f.enabled ? 1 : 0);
                    v.put("muted", f.muted ? 1 : 0);
                    v.put("archived", f.archived ? 1 : 0);
                    d.insert(JID_SETS, null, v);
                }
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    public void saveKeys(int registrationId, byte[] identityKey, String jid, byte[] signedPreKey, byte[] signature) {
        ContentValues v = new ContentValues();
        v.put("jid", jid);
        v.put("registration_id", registrationId);
        v.put("identity_key", identityKey);
        v.put("signed_pre_key", signedPreKey);
        v.put("signature", signature);
        w().insertWithOnConflict(KEYS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- observers

    public void addObserver(MessageObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    public void registerObserver(MessageObserver observer) {
        addObserver(observer);
    }

    public void unregisterObserver(MessageObserver observer) {
        removeObserver(observer);
    }

    public void addListener(ChatActionListener listener) {
        chatListeners.add(listener);
    }

    public void removeListener(ChatActionListener listener) {
        chatListeners.remove(listener);
    }

    public void execute(MessageObserver observer) {
        addObserver(observer);
    }

    /** Runs the listener, on the main thread, over every message the store holds in memory. */
    static void post(final MessageStore store, final ProtocolMessageListener listener) {
        store.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object m : store.cache.all()) {
                    listener.onProtocolMessage((MediaAttachment) m);
                }
            }
        });
    }

    static ChatObserver getChatObserver(MessageStore store) {
        return store.chatObserver;
    }

    static ConcurrentHashMap getChatStates(MessageStore store) {
        return store.chatStates;
    }

    static ConcurrentHashMap getStates(MessageStore store) {
        return store.chatStates;
    }

    static Handler getMainHandler(MessageStore store) {
        return store.mainHandler;
    }

    static Handler getNotifyHandler(MessageStore store) {
        return store.mainHandler;
    }

    static Handler getProgressHandler(MessageStore store) {
        return store.mainHandler;
    }

    static Handler getResultHandler(MessageStore store) {
        return store.mainHandler;
    }

    static void applyValues(MessageStore store, String jid, String subject, Long time) {
        store.setChatSubject(jid, subject, time == null ? System.currentTimeMillis() : time.longValue());
    }

    static MessageSender getSender(MessageStore store) {
        return store;
    }

    /** Whether the database file is whole (SQLite's integrity check passes). */
    public static boolean checkIntegrity(File file) {
        SQLiteDatabase d = null;
        try {
            d = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            return "ok".equalsIgnoreCase(DatabaseUtils.stringForQuery(d, "PRAGMA integrity_check", null));
        } catch (SQLiteException e) {
            return false;
        } finally {
            if (d != null) {
                d.close();
            }
        }
    }

    /** Whether the file is a message database of this store (it opens and has the messages table). */
    public static boolean isDatabaseValid(File file) {
        return file != null && file.exists() && countRows(file) >= 0;
    }

    /** The chats of a message database file: their number, their jids and each one's message count. */
    public static ContactListData loadContactListData(File file) {
        SQLiteDatabase d = null;
        try {
            d = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            ContactListData data = new ContactListData();
            data.contacts = new ArrayList();
            data.contactMap = new HashMap();
            Cursor c = d.rawQuery("SELECT jid, (SELECT COUNT(*) FROM " + MESSAGES + " WHERE key_remote_jid = jid) FROM " + CHATS, null);
            try {
                while (c.moveToNext()) {
                    data.contacts.add(c.getString(0));
                    data.contactMap.put(c.getString(0), Integer.valueOf(c.getInt(1)));
                }
            } finally {
                c.close();
            }
            data.count = data.contacts.size();
            return data;
        } catch (SQLiteException e) {
            return null;
        } finally {
            if (d != null) {
                d.close();
            }
        }
    }

    private DatabaseBackup backups() {
        synchronized (this) {
            if (backups == null) {
                backups = new DatabaseBackup(context);
            }
            return backups;
        }
    }

    /** Writes a backup of the message database (see DatabaseBackup). */
    public BackupResult backup(boolean withEncryption, boolean includeMedia, com.dalmelin.gdrive.ProgressCallback progress) throws java.io.IOException {
        return backups().doBackup(withEncryption, db, progress);
    }

    /**
     * When a restore is asked, puts the newest readable backup in place of the database; a new database when there
     * is no backup. The backups can't be read while the storage that holds them is away. Else the store is opened
     * as it stands.
     */
    public RestoreResult restoreMessages(boolean restore, ProgressListener progress) throws java.io.IOException {
        if (!restore) {
            open();
            return RestoreResult.SUCCESS;
        }
        getBackupFile();
        DatabaseBackup b = backups();
        b.setProgressListener(progress);
        if (b.countBackups() == 0) {
            open();
            return RestoreResult.SUCCESS_CREATED;
        }
        restoreState = 1;
        return b.restoreDatabase(this, 100) ? RestoreResult.SUCCESS : RestoreResult.FAILED;
    }

    /** The local backup of the message database (it may not exist yet); it can't be had while storage is away. */
    public File getBackupFile() throws java.io.IOException {
        String state = android.os.Environment.getExternalStorageState();
        if (!android.os.Environment.MEDIA_MOUNTED.equals(state)
                && !android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            throw new java.io.IOException("external storage " + state);
        }
        return DatabaseBackup.getBackupFile();
    }

    /** The number of local backups of the message database. */
    public int getLocalBackupCount() {
        return backups().countBackups();
    }

    public int getBackupCount() {
        return getLocalBackupCount();
    }

    /** 1 when a backup can be restored into the (not yet verified) store, else 0. */
    public int getBackupAction() {
        return getLocalBackupCount() > 0 ? 1 : 0;
    }

    /** The work of opening the store: success runs the first runnable, failure the second. */
    public java.util.concurrent.Callable<Integer> createTask(final Runnable onSuccess, final Runnable onFailure) {
        return new java.util.concurrent.Callable<Integer>() {
            @Override
            public Integer call() {
                try {
                    open();
                    onSuccess.run();
                    return Integer.valueOf(0);
                } catch (SQLiteException e) {
                    onFailure.run();
                    return Integer.valueOf(1);
                }
            }
        };
    }

    public int runTask(java.util.concurrent.Callable<Integer> task) {
        try {
            return task.call().intValue();
        } catch (Exception e) {
            return 1;
        }
    }

    public static int nextVersion() {
        return version.incrementAndGet();
    }

    // ---- the database's life

    public void open() {
        w();
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isVerified() {
        return ready;
    }

    public boolean isSearchEnabled() {
        return ready;
    }

    public boolean needsReload() {
        return needsReload;
    }

    /** Closes the database and opens it again from its file (another file was put in its place); the chat
     *  listeners hear of every chat known before or now (KeyedMessageHandler's reset), so the chat list is refilled. */
    public synchronized void reload() {
        db.close();
        needsReload = false;
        open();
        for (String jid : getChatJids()) {
            chatStates.putIfAbsent(jid, new VoiceCallState());
        }
        android.os.Message.obtain(observerHandler, 7).sendToTarget();
        android.os.Message.obtain(chatHandler, 8).sendToTarget();
    }

    /** The chat's messages are read again from the database. */
    public void reload(String jid) {
        cache.invalidate(jid);
        chatChanged(jid);
    }

    public void recover() {
        reload();
    }

    public void flush() {
        if (ready) {
            w().execSQL("PRAGMA wal_checkpoint");
        }
    }

    /** A damaged database is moved aside and a new, empty one made. */
    public synchronized void handleCorruption() {
        db.close();
        if (databaseFile != null && databaseFile.exists()) {
            databaseFile.renameTo(new File(databaseFile.getPath() + ".corrupt"));
        }
        needsReload = true;
        reload();
    }

    public void handleDatabaseCorruption() {
        handleCorruption();
    }

    public void onCorruptDatabase() {
        handleCorruption();
    }

    public File getDatabaseFile() throws java.io.IOException {
        if (databaseFile == null || databaseFile.getParentFile() == null) {
            throw new java.io.IOException("no database folder");
        }
        return databaseFile;
    }

    public int getRestoreState() {
        return restoreState;
    }

    public void onRestoreFailed() {
        restoreState = 0;
    }

    public boolean completeRestore() {
        restoreState = 0;
        reload();
        return true;
    }

    public void finishRestore() {
        completeRestore();
    }

    public void initializeAfterRestore() {
        open();
    }

    public static void prepareForReindex() {
        reindexing = true;
    }

    public static void onReindexFailed() {
        reindexing = false;
    }

    public String getSyncState() {
        return Integer.toString(getChatJids().size());
    }

    public String getSessionSuffix() {
        return "";
    }

    public boolean getCachedTimestamp() {
        return ready;
    }

    /** The store is open (the chat list checks it under this name, the other screens as isReady). */
    public boolean isDeadlinePassed() {
        return isReady();
    }

    public String buildContactInfo(String jid) {
        return jid;
    }
}
