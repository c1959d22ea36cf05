/*
 * Runnable that stores a timestamp for a key in the MessageStore database as an upsert: it first
 * updates the row matching the key and inserts a new row with key and timestamp when no row
 * changed. All database work holds the monitor of the store's database helper, so tasks locking
 * the same helper cannot interleave their update and insert steps. Table, column and where-clause
 * names come from a string table filled once at class load. Corruption logs, runs the store's
 * corruption handling and ends in an AssertionError, while other runtime exceptions and errors are
 * logged and rethrown.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DatabaseUpdateTask implements Runnable {
    /**
     * Used in run as follows: index 0 is the timestamp column, 1 the update table, 2 the key
     * column, 3 the insert table and 4 the where clause whose single placeholder is bound to key.
     */
    private static final String[] strings;
    final MessageStore helper;
    final String key;
    final long timestamp;

    DatabaseUpdateTask(MessageStore messageStore, long j, String str) {
        this.helper = messageStore;
        this.timestamp = j;
        this.key = str;
    }

    @Override
    public void run() {
        try {
            // Locking the shared helper, not this task, makes the update-then-insert pair atomic
            // against any other code that locks the same helper.
            synchronized (MessageStore.getDbHelper(this.helper)) {
                try {
                    SQLiteDatabase writableDatabase = MessageStore.getDbHelper(this.helper).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(strings[0], Long.valueOf(this.timestamp));
                    // Insert a new row when no existing row was updated.
                    if (writableDatabase.update(strings[1], contentValues, strings[4], new String[]{this.key}) == 0) {
                        // The key column is added only on the insert path, because the update
                        // already selects its row by key through the where clause.
                        contentValues.put(strings[2], this.key);
                        writableDatabase.insert(strings[3], null, contentValues);
                    }
                } catch (SQLiteDatabaseCorruptException e) {
                    Log.errorException(e);
                    this.helper.handleCorruption();
                    // Throwing after handleCorruption means the task still fails for its caller
                    // even though corruption handling has run.
                    throw new AssertionError(e);
                } catch (RuntimeException | Error e2) {
                    Log.errorException(e2);
                    throw e2;
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decodes the obfuscated strings.
    static {
        // Five passes fill the table: step starts at -1, so the default branch fills index 0, and
        // cases 0 to 3 then fill indices 1 to 4 in order. Case 3 publishes the array and leaves
        // the labelled loop. Each pass XORs the characters of encoded with keys 17, 19, 127, 59,
        // 98 by position modulo 5, interns the result and passes it to GB.StartApp.
        String[] target = new String[5];
        String encoded = "";
        int step = -1;
        String[] result = target;
        int index = 0;
        decode:
        while (true) {
            char[] charArray = encoded.toCharArray();
            int length = charArray.length;
            int pos = 0;
            while (length > pos) {
                char c = charArray[pos];
                charArray[pos] = (char) (c ^ (pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? 98 : 59 : 127 : 19 : 17));
                pos++;
            }
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0:
                    result[index] = decoded;
                    target = result;
                    encoded = "";
                    index = 2;
                    step = 1;
                    break;
                case 1:
                    result[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = result;
                    step = 2;
                    break;
                case 2:
                    result[index] = decoded;
                    index = 4;
                    target = result;
                    encoded = "";
                    step = 3;
                    break;
                case 3:
                    result[index] = decoded;
                    strings = result;
                    break decode;
                default:
                    result[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    step = 0;
                    break;
            }
        }
    }
}
