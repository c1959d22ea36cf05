/*
 * Writes a timestamp for one chat as an update-or-insert, then tells the chat observer. The write
 * happens while holding the store's database helper as a lock, and only when the store already
 * tracks a state for this chat JID. Corruption is logged, passed to handleDatabaseCorruption and
 * rethrown as AssertionError. Other runtime exceptions and errors are logged and rethrown.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DbTimestampUpdater implements Runnable {
    /**
     * Five column, clause and table names used by run, filled once when the class loads.
     */
    private static final String[] strings;
    final MessageStore messageStore;
    final String chatJid;
    final long timestamp;

    DbTimestampUpdater(MessageStore messageStore, String chatJid, long timestamp) {
        this.messageStore = messageStore;
        this.chatJid = chatJid;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // Locking on the helper serializes this write with any other code that synchronizes on the
        // same helper object.
        synchronized (MessageStore.getDbHelper(this.messageStore)) {
            try {
                if (((VoiceCallState) MessageStore.getChatStates(this.messageStore).get(this.chatJid)) != null) {
                    SQLiteDatabase writableDatabase = MessageStore.getDbHelper(this.messageStore).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(strings[0], Long.valueOf(this.timestamp));
                    String[] whereArgs = new String[]{this.chatJid};
                    // Insert the row when no existing row was updated
                    if (writableDatabase.update(strings[2], contentValues, strings[1], whereArgs) == 0) {
                        try {
                            // The JID column is added only for the insert, because the update
                            // finds the row through whereArgs instead.
                            contentValues.put(strings[3], this.chatJid);
                            writableDatabase.insert(strings[4], null, contentValues);
                        } catch (SQLiteDatabaseCorruptException e) {
                            throw e;
                        }
                    }
                }
            } catch (SQLiteDatabaseCorruptException e) {
                Log.logException(e);
                this.messageStore.handleDatabaseCorruption();
                // Wrapping the exception as an Error after corruption handling means callers
                // catching Exception do not absorb it.
                throw new AssertionError(e);
            } catch (RuntimeException e) {
                Log.logException(e);
                throw e;
            } catch (Error e) {
                Log.logException(e);
                throw e;
            }
        }
        // This runs after the lock is released, and it also runs when no chat state existed and
        // nothing was written. It is skipped when an exception was thrown.
        MessageStore.getChatObserver(this.messageStore).onChatChanged(this.chatJid, this.messageStore.getChat(this.chatJid));
    }

    static {
        String[] encoded = new String[]{"", "", "", "", ""};
        strings = new String[encoded.length];
        // Each entry is XORed character by character with a key picked by index mod 5. The
        // interned result, passed through GB.StartApp, fills the same index of strings.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                int key;
                char c = chars[i];
                switch (i % 5) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            strings[n] = GB.StartApp(new String(chars).intern());
        }
    }
}
