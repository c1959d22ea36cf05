/*
 * Deletes rows from the message store's database. The rows are matched by keyId and a second
 * argument derived from jid. The table name and where clause are sqlStrings[1] and sqlStrings[0],
 * built by the static initializer. The delete runs while holding the store's database helper as a
 * lock, so it cannot overlap other code that locks the same object.
 */
package com.dalmelin;

import android.database.sqlite.SQLiteDatabase;

import com.gb.atnfas.GB;

class DatabaseDeleteTask implements Runnable {
    final MessageStore store;
    final String keyId;
    final String jid;
    private static final String[] sqlStrings;

    // Decodes the string constants.
    static {
        // Two entries, decoded in order. Index 0 is used as the where clause and index 1 as the
        // table name, so their order must not change.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        sqlStrings = decoded;
    }

    DatabaseDeleteTask(MessageStore store, String keyId, String jid) {
        this.store = store;
        this.keyId = keyId;
        this.jid = jid;
    }

    @Override
    public void run() {
        // The helper object is the lock, so code elsewhere must synchronize on the same helper for
        // this to exclude it.
        synchronized (MessageStore.getDbHelper(this.store)) {
            SQLiteDatabase
                    writableDatabase = MessageStore.getDbHelper(this.store)
                    .getWritableDatabase();
            // SQLite needs exactly one bound argument per placeholder, so the where clause must
            // contain two.
            String[] strArr = new String[2];
            strArr[0] = this.keyId;
            // For a jid that contactStore treats as the default flavor, an empty string is bound
            // instead of the jid itself.
            strArr[1] = App.contactStore.isDefaultFlavor(this.jid) ? "" : this.jid;
            writableDatabase.delete(
                    sqlStrings[1],
                    sqlStrings[0],
                    strArr);
        }
    }
}
