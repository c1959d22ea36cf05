/*
 * Runnable that sets one boolean column on the row matching a string key in the MessageStore
 * database. It holds the database helper's monitor for the whole write, so the write does not
 * interleave with other code that synchronizes on the same helper. The table, where clause, column
 * and log text all come from the static messages array.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DatabaseFlagUpdater implements Runnable {
    private static final String[] messages;
    
    static {
         String[] msgs = new String[4];
         msgs[0] = GB.StartApp(decode(""));
         msgs[1] = GB.StartApp(decode(""));
         msgs[2] = GB.StartApp(decode(""));
         msgs[3] = GB.StartApp(decode(""));
         messages = msgs;
    }
    
    final MessageStore owner;
    final String key;
    final boolean flag;
    
    DatabaseFlagUpdater(MessageStore owner,boolean newValue,String key){
        this.owner = owner;
        this.flag = newValue;
        this.key = key;
    }

    // XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 7;
                    break;
                case 1:
                    k = 99;
                    break;
                case 2:
                    k = 49;
                    break;
                case 3:
                    k = 67;
                    break;
                default:
                    k = 118;
                    break;
            }
            chars[i] = (char) (k ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        synchronized (MessageStore.getDatabaseHelper(owner)) {
            try {
                SQLiteDatabase write = MessageStore.getDatabaseHelper(owner).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(messages[3], Boolean.valueOf(flag));
                // The key is bound as the only selection argument, so the where clause in
                // messages[1] must hold exactly one placeholder.
                String[] strArr = new String[]{key};
                int update = write.update(messages[0], values, messages[1], strArr);
                // Zero affected rows means no row matched the key; this is logged with the key and
                // is not thrown.
                if (update == 0) {
                    Log.e(messages[2] + key);
                }
            } catch (SQLiteDatabaseCorruptException  e) {
                Log.errorException(e);
                // A corrupt database triggers the store's recovery while the lock is still held,
                // and the AssertionError then ends this run.
                owner.recover();
                throw new AssertionError(e); 
            } catch (RuntimeException  e) {
                Log.errorException(e);
                throw e;
            } catch (Error  e) {
                Log.errorException(e);
                throw e;
            }
        }
    }

}
