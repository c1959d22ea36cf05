/*
 * Writes one row for a key and a NamedFlags entry into the MessageStore's database as an
 * update-or-insert, executed as a Runnable. A static block builds the seven strings used as column
 * keys, where clause and table names. run() holds the database helper's monitor while it fills
 * four values, tries an update matched on the key and the entry name, and inserts only when no row
 * was updated.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.gb.atnfas.GB;

class DatabaseUpsertRunnable implements Runnable {
    /**
     * Seven strings filled once by the static block: indexes 0, 1, 3 and 4 serve as ContentValues
     * keys, 2 as the update's where clause with two arguments, 5 as the update table and 6 as the
     * insert table.
     */
    private static final String[] names;
    final MessageStore helper;
    final String key;
    final NamedFlags entry;

    static {
        String[] result = new String[7];
        int i = 0;
        String[] target = result;
        // Starting at -1 sends the first pass through the default branch into slot 0; each later
        // state writes slot i and moves i on, so slots fill in order 0 to 6, and state 5 publishes
        // the array and leaves the loop.
        int state = -1;
        String str = "";
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key value that repeats every five positions.
            for (int i2 = 0; length > i2; i2++) {
                char c;
                switch (i2 % 5) {
                    case 0:
                        c = 20;
                        break;
                    case 1:
                        c = 66;
                        break;
                    case 2:
                        c = 64;
                        break;
                    case 3:
                        c = 60;
                        break;
                    default:
                        c = 98;
                        break;
                }
                chars[i2] = (char) (c ^ chars[i2]);
            }
            // The XOR result is interned and passed through GB.StartApp, and that return value is
            // what gets stored.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[i] = decoded;
                    i = 2;
                    target = result;
                    state = 1;
                    str = "";
                    continue;
                case 1:
                    target[i] = decoded;
                    i = 3;
                    str = "";
                    target = result;
                    state = 2;
                    continue;
                case 2:
                    target[i] = decoded;
                    i = 4;
                    str = "";
                    target = result;
                    state = 3;
                    continue;
                case 3:
                    target[i] = decoded;
                    i = 5;
                    str = "";
                    target = result;
                    state = 4;
                    continue;
                case 4:
                    target[i] = decoded;
                    i = 6;
                    str = "";
                    target = result;
                    state = 5;
                    continue;
                case 5:
                    target[i] = decoded;
                    names = result;
                    break decode;
                default:
                    target[i] = decoded;
                    i = 1;
                    str = "";
                    target = result;
                    state = 0;
                    continue;
            }
        }
    }

    DatabaseUpsertRunnable(MessageStore messageStore, String str, NamedFlags namedFlags) {
        this.helper = messageStore;
        this.key = str;
        this.entry = namedFlags;
    }

    @Override
    public void run() {
        // Two runs that obtain the same helper object cannot interleave between the update and the
        // insert, so they cannot both see zero updated rows for one key.
        synchronized (MessageStore.getDatabaseHelper(this.helper)) {
            SQLiteDatabase writableDatabase = MessageStore.getDatabaseHelper(this.helper).getWritableDatabase();
            // Initial capacity 4 matches the four values put below.
            ContentValues contentValues = new ContentValues(4);
            contentValues.put(names[0], this.key);
            String str = names[3];
            // When isInFilter() is true an empty name is stored instead of entry.name, while the
            // match arguments below use entry.name in both cases.
            String str2 = this.entry.isInFilter() ? "" : this.entry.name;
            contentValues.put(str, str2);
            // Booleans are stored as 1 for true and 0 for false.
            contentValues.put(names[4], Integer.valueOf(this.entry.enabled ? 1 : 0));
            contentValues.put(names[1], Integer.valueOf(this.entry.muted ? 1 : 0));
            String[] strArr = new String[]{this.key, this.entry.name};
            // update returns the number of changed rows; 0 means no row matched key and name, so
            // the same values are inserted. Example: the first run for a key inserts, and a later
            // run with muted flipped updates that row.
            if (writableDatabase.update(names[5], contentValues, names[2], strArr) == 0) {
                writableDatabase.insert(names[6], null, contentValues);
            }
        }
    }
}
