/*
 * Holds what the message store shares with its helpers: the observer and chat-listener registries,
 * the active-chat set, per-chat cached lists, and the search text rules. A save goes through the
 * abstract saveMessageRow. The static processMessage, storeMessage and notifyMessage turn its
 * result into Android Messages posted to observerHandler, with code 3 for a new message and other
 * codes for updates. A changed chat is posted to chatHandler with code 1. Sending hands a message
 * to the Connection, then posts code 4 to the observers.
 */
package com.dalmelin;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.MediaAttachment;

import java.io.File;
import java.text.BreakIterator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * The sending side of the message store: it hands stored messages on to the connection, tells the observers of
 * the store what changed, and holds the text rules the searches use. {@link MessageStore} is the store itself.
 */
public abstract class MessageSender {
    /**
     * These patterns are public so callers split text the same way; whitespacePattern is the same
     * object as spacePattern.
     */
    public static final Pattern spacePattern = Pattern.compile("\\s+");
    /**
     * Any run of punctuation or whitespace counts as one separator, so "don't" splits into "don"
     * and "t".
     */
    public static final Pattern separatorPattern = Pattern.compile("[\\p{Punct}\\s]+");
    public static final Pattern whitespacePattern = spacePattern;
    /**
     * Matches combining marks, which NFD decomposition splits off accented letters.
     */
    private static final Pattern MARKS = Pattern.compile("\\p{M}+");

    /** Where a message goes when the sender hands it on; the app's message service by default. */
    public interface Connection {
        /**
         * The retry flag is true when the caller asked for more than zero retries.
         */
        void sendMessage(MediaAttachment message, String jid, Object extra, boolean retry);
    }

    /** Receives what happens to the chats of the store. */
    public interface ChatObserver {
        void onChatChanged(String jid, VoiceCallState state);
    }

    /** The store's handler: runs posted work and dispatches a message to the store's observers. */
    public class StoreHandler extends Handler {
        StoreHandler(Looper looper) {
            super(looper);
        }

        /**
         * Delegates to the abstract processMessage, which the subclass implements.
         */
        public void handle(MediaAttachment message) {
            processMessage(message);
        }
    }

    /** The registered chat listeners (the chat list), called together through the store's {@link StringObservable}. */
    public static class ChatListeners {
        /**
         * The StringObservable holds the ChatActionListener registrations.
         */
        final StringObservable listeners = new StringObservable();

        void add(ChatActionListener listener) {
            // registerObserver throws IllegalStateException when the listener is already
            // registered; catching it makes adding twice harmless.
            try {
                listeners.registerObserver(listener);
            } catch (IllegalStateException registered) {
                // already there
            }
        }

        void remove(ChatActionListener listener) {
            try {
                // Removing a listener that was never added throws IllegalStateException, which is
                // swallowed so removal is idempotent.
                listeners.unregisterObserver(listener);
            } catch (IllegalStateException unknown) {
                // was not there
            }
        }

        /** A chat got a message or changed: the chat list takes it in. */
        public void onChanged(String jid) {
            listeners.notifyItemChanged(jid);
        }

        public void onRemoved(String jid) {
            listeners.notifyItemRemoved(jid);
        }

        public void onArchived(String jid, boolean archived) {
            // Archiving sends an item-added event, while unarchiving sends a flag change with
            // false.
            if (archived) {
                listeners.notifyItemAdded(jid);
            } else {
                listeners.notifyFlagChanged(jid, false);
            }
        }

        /** Messages of the chat were read: their read receipts go out (see ReceiptSender). */
        public void onReceived(String jid, ArrayList messages) {
            listeners.notifyListUpdated(jid, messages);
        }
    }

    /** The registered message observers, called together through the store's {@link ProtocolEventNotifier}. */
    public static class Observers {
        /**
         * This notifier is also handed to QueueListeners, so both holders reach the same
         * observers.
         */
        final ProtocolEventNotifier observers = new ProtocolEventNotifier();

        void add(MessageObserver observer) {
            try {
                observers.registerObserver(observer);
            } catch (IllegalStateException registered) {
                // already there
            }
        }

        void remove(MessageObserver observer) {
            try {
                observers.unregisterObserver(observer);
            } catch (IllegalStateException unknown) {
                // was not there
            }
        }

        public void onMessage(MediaAttachment message) {
            observers.notifyMessageAdded(message);
        }

        public void onMessageUpdate(MediaAttachment message, int what) {
            observers.notifyMessageStatus(message, what);
        }

        public void onMessageDeleted(MediaAttachment message) {
            observers.notifyMessageDeleted(message);
        }

        public void onChatDeleted(String jid) {
            observers.notifyStatusChanged(jid);
        }

        public void onIdle() {
            observers.notifyUpdated();
        }

        /** Messages changed together (starred or not): each observer hears of them, with the chats' new versions. */
        public void dispatch(Collection messages, String jid, java.util.Map versions, boolean flag) {
            observers.notifyListChanged(messages, jid, versions, flag);
        }
    }

    /** Listeners of the incoming message queue: the store's message observers. */
    public static class QueueListeners {
        final ProtocolEventNotifier observers;

        QueueListeners(ProtocolEventNotifier observers) {
            this.observers = observers;
        }

        public void notifyAdded(ChatMessage message) {
            // The observers receive null, not the ChatMessage itself.
            observers.notifyMessageRead(null);
        }

        public void notifyChanged(ChatMessage message, boolean changed) {
            // The changed flag is passed through with a null message; notifyStatus sets it when
            // the status is non-zero.
            observers.notifyMessageFlag(null, changed);
        }
    }

    /** Which chats have work in progress. */
    public static class ActivityTracker {
        /**
         * A concurrent set, so chats can be marked and checked from several threads without
         * locking.
         */
        private final Set<String> active = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

        public void markActive(String jid) {
            setActive(jid, true);
        }

        public void markDone(String jid) {
            setActive(jid, false);
        }

        public void setActive(String jid, boolean isActive) {
            // A null jid is ignored, because ConcurrentHashMap-backed sets throw on null keys.
            if (jid == null) {
                return;
            }
            if (isActive) {
                active.add(jid);
            } else {
                active.remove(jid);
            }
        }

        public boolean isActive(String jid) {
            return jid != null && active.contains(jid);
        }
    }

    /** Cached message lists per chat. */
    public static class ChatCache {
        /**
         * Cached lists are keyed by chat jid; a missing entry means the chat's list must be read
         * again.
         */
        private final ConcurrentHashMap<String, ArrayList> lists = new ConcurrentHashMap<>();

        public void invalidate(String jid) {
            if (jid != null) {
                lists.remove(jid);
            }
        }

        public void update(Collection messages, java.util.Map keys) {
            for (Object o : messages) {
                MediaAttachment m = (MediaAttachment) o;
                // A message invalidates its remoteJid's cache when keys is null or contains its
                // holder's jid. Messages with no holder are skipped.
                if (m.holder != null && (keys == null || keys.containsKey(m.holder.jid))) {
                    invalidate(m.holder.remoteJid);
                }
            }
        }

        ArrayList get(String jid) {
            return jid == null ? null : lists.get(jid);
        }

        /**
         * The lists are joined in the map's iteration order, which is not defined, so the result
         * has no chat order.
         */
        ArrayList all() {
            ArrayList all = new ArrayList();
            for (ArrayList list : lists.values()) {
                all.addAll(list);
            }
            return all;
        }

        void put(String jid, ArrayList list) {
            // Null jids are dropped, because the concurrent map rejects null keys.
            if (jid != null) {
                lists.put(jid, list);
            }
        }
    }

    final Observers observers = new Observers();
    final ChatListeners chatListeners = new ChatListeners();
    final QueueListeners queueListeners = new QueueListeners(observers.observers);
    final ActivityTracker tracker = new ActivityTracker();
    final ChatCache cache = new ChatCache();
    /**
     * A concurrent map from string to string, shared with helpers through getKeyIndex.
     */
    final ConcurrentHashMap<String, String> keyIndex = new ConcurrentHashMap<>();
    Connection connection;
    StoreHandler handler;
    /** Tells the observers on the main thread (see MessageHandler3). */
    Handler observerHandler;
    /** Tells the chat listeners on the main thread (see KeyedMessageHandler). */
    Handler chatHandler;

    void added(MediaAttachment message) {
        // Code 3 is the one notifyMessage treats as an addition. The chat listeners are then told,
        // but only when the message has a holder to name its chat.
        android.os.Message.obtain(observerHandler, 3, message).sendToTarget();
        if (message.holder != null) {
            chatChanged(message.holder.remoteJid);
        }
    }

    void updated(MediaAttachment message, int what) {
        // The update code rides in arg1, with the message as the payload object.
        android.os.Message.obtain(observerHandler, 5, what, 0, message).sendToTarget();
    }

    void chatChanged(String jid) {
        android.os.Message.obtain(chatHandler, 1, jid).sendToTarget();
    }

    /**
     * Queues the runnable on the store's handler; it runs later, on that handler's looper, and
     * never inline.
     */
    void onMain(Runnable r) {
        handler.post(r);
    }

    abstract SQLiteOpenHelper helper();

    abstract void processMessage(MediaAttachment message);

    abstract boolean saveMessageRow(MediaAttachment message);

    public abstract Object getChat(String jid);

    // ---- the text rules of the searches

    /** Lower-cases a word and drops its accents, so that a search finds it however it is written. */
    public static String normalize(String word) {
        if (word == null) {
            return null;
        }
        // NFD splits each accented letter into base plus mark, so removing the marks and
        // lower-casing turns "Été" into "ete". Lower-casing uses the default locale.
        String decomposed = Normalizer.normalize(word, Normalizer.Form.NFD);
        return MARKS.matcher(decomposed).replaceAll("").toLowerCase(Locale.getDefault());
    }

    /** The words of a query, normalized, without duplicates, in their order. */
    public static ArrayList<String> tokenize(String query) {
        ArrayList<String> terms = new ArrayList<>();
        if (query == null) {
            return terms;
        }
        // Punctuation becomes spaces before word breaking, so "hello,world" yields two words.
        String text = separatorPattern.matcher(query).replaceAll(" ");
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        HashSet<String> seen = new HashSet<>();
        int start = words.first();
        // BreakIterator returns every boundary, including the runs of spaces between words. These
        // trim to empty strings, which the length check then skips.
        for (int end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
            String word = normalize(text.substring(start, end).trim());
            // The HashSet drops repeats after normalizing. For example, "Hello, hello World!"
            // gives ["hello", "world"], kept in the order each word first appears.
            if (word.length() > 0 && seen.add(word)) {
                terms.add(word);
            }
        }
        return terms;
    }

    public static ArrayList<String> splitWords(String query) {
        return tokenize(query);
    }

    // ---- files

    /** Deletes the files the app keeps in its files folder (an account is deleted). */
    public static void cleanFilesDir(File dir) {
        // listFiles returns null for a null dir, for a dir that is not a folder, and on an I/O
        // error; all three end here with nothing deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A sub-folder is emptied first, because File.delete on a non-empty folder does
            // nothing.
            if (f.isDirectory()) {
                cleanFilesDir(f);
            }
            f.delete();
        }
    }

    /** The size of the message database in bytes, or null when it has none yet. */
    public static Long getDatabaseSize() {
        // databaseFile is static and stays null until a MessageStore has been constructed, so this
        // returns null before that.
        File db = MessageStore.databaseFile;
        return db != null && db.exists() ? Long.valueOf(db.length()) : null;
    }

    /** Whether the daily maintenance of the database is due: it is once the database exists. */
    public static boolean isMaintenanceEnabled() {
        return getDatabaseSize() != null;
    }

    public static int countParticipants(String groupJid) {
        MessageStore store = App.messageStore;
        // Returns 0 when no store exists; otherwise it counts the group's saved participant set,
        // excluding no one.
        return store == null ? 0 : store.getParticipants(groupJid, null).size();
    }

    // ---- the parts of the store its helpers reach

    static SQLiteOpenHelper getDbHelper(MessageSender sender) {
        return sender.helper();
    }

    static SQLiteOpenHelper getDatabaseHelper(MessageSender sender) {
        return sender.helper();
    }

    static StoreHandler getHandler(MessageSender sender) {
        return sender.handler;
    }

    static Connection getConnection(MessageSender sender) {
        return sender.connection;
    }

    static QueueListeners getListener(MessageSender sender) {
        return sender.queueListeners;
    }

    static Observers getObserver(MessageSender sender) {
        return sender.observers;
    }

    static ActivityTracker getTracker(MessageSender sender) {
        return sender.tracker;
    }

    static ChatCache getCache(MessageSender sender) {
        return sender.cache;
    }

    static ConcurrentHashMap<String, String> getKeyIndex(MessageSender sender) {
        return sender.keyIndex;
    }

    static ChatListeners getListeners(MessageSender sender) {
        return sender.chatListeners;
    }

    static void notifyMessage(MessageSender sender, int what, MediaAttachment message) {
        // Code 3 goes through added, which also tells the chat listeners. Every other code is
        // passed to the observers as an update.
        if (what == 3) {
            sender.added(message);
        } else {
            sender.updated(message, what);
        }
    }

    static void storeMessage(MessageSender sender, MediaAttachment message) {
        // Only a new row is announced; an update of an existing row stays silent.
        if (sender.saveMessageRow(message)) {
            sender.added(message);
        }
    }

    /** Stores the message when it is new and tells the observers; 1 when it was added, 0 when it stood already. */
    static int processMessage(MessageSender sender, MediaAttachment message, boolean notify, boolean markActive) {
        // saveMessageRow returns true only when it inserted a new row, and false for an update or
        // for a message it could not save.
        boolean added = sender.saveMessageRow(message);
        // The chat is marked active even when notify is false, but only when the message has a
        // holder.
        if (markActive && message.holder != null) {
            sender.tracker.markActive(message.holder.remoteJid);
        }
        if (notify) {
            if (added) {
                sender.added(message);
            } else {
                // An existing message is announced as an update with code -1.
                sender.updated(message, -1);
            }
        }
        return added ? 1 : 0;
    }

    /** Hands a stored message on to the connection, to the given jid (the message's chat when null). */
    static void send(MessageSender sender, MediaAttachment message, String jid, int retries, long timestamp) {
        // With no holder there is no chat to send to, so nothing is sent and no observer is told.
        if (message.holder == null) {
            return;
        }
        String to = jid != null ? jid : message.holder.remoteJid;
        // A timestamp of zero or less keeps the message's existing sent time.
        if (timestamp > 0) {
            message.sent = timestamp;
        }
        // The retry count is stored on the message before the connection sees it.
        message.retryCount = Integer.valueOf(retries);
        if (sender.connection != null) {
            sender.connection.sendMessage(message, to, null, retries > 0);
        }
        // Observers get code 4 whether or not a connection was there to send.
        android.os.Message.obtain(sender.observerHandler, 4, 0, 0, message).sendToTarget();
    }

    /** Sends the message, or every message still waiting when it is null, on the store's handler (ProtocolSendTask). */
    public void send(MediaAttachment message, boolean retry) {
        // A single message is retried only when retry is set; each send runs later on the store's
        // handler.
        if (message != null) {
            onMain(new ProtocolSendTask(this, message, null, retry ? 1 : 0, 0));
            return;
        }
        // With a null message, every pending message is resent, and each one is flagged as a retry
        // (retries 1).
        for (Object o : pendingMessages()) {
            onMain(new ProtocolSendTask(this, (MediaAttachment) o, null, 1, 0));
        }
    }

    abstract ArrayList pendingMessages();

    public void notifyStatus(ChatMessage message, int status) {
        // Any non-zero status counts as changed.
        queueListeners.notifyChanged(message, status != 0);
    }

}
