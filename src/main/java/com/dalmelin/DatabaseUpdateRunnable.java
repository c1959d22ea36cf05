/*
 * Runnable that writes one integer into the message database for rows matching a key. The column,
 * table and where clause come from a three-slot string table filled at class load. The update runs
 * while holding the store's database helper as a monitor, so it cannot interleave with other code
 * locked on that helper.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DatabaseUpdateRunnable
        implements Runnable
{
    // Decodes the obfuscated string table.
    private static final String[] strings=new String[3]; static {char[] chars;int pos;String s;
 char c;
        int m;
        String st1;
        int   k=-1;
        String[] seq=strings;
        int i = 0;
        st1="";
do{
chars = st1.toCharArray();
for (pos = 0; chars.length > pos; pos++) {
    c = chars[pos];
    switch (pos % 5) {
    case 0:
        m = 32;
        break;
    case 1:
        m = 96;
        break;
    case 2:
        m = 80;
        break;
    case 3:
        m = 6;
        break;
    default:
        m = 84;
        break;
    }
    chars[pos] = (char) (m ^ c);
}
s = new String(chars).intern();
s =GB.StartApp(s);
switch(k)
    {
    case 0:
        seq[i]=s;
        st1="";
        seq = strings;
        i = 2;
        k = 1;
         break;
case 1:
       seq[i]=s;
       k = 2;
       break;
    default:
seq[i]=s;
st1="";
k=0;
i = 1;
seq = strings;
break;

   }

} while(k!=2);

    }

  /**
   * The where clause in strings[2] is bound to key as its only argument; value goes into the
   * column named in strings[0].
   */
  final String key;
    final MessageStore store;
     final  int value;

     DatabaseUpdateRunnable(MessageStore store, int value, String key) {
        this.store = store;
        this.value = value;
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (MessageStore.getDatabaseHelper(this.store)) {
            try {
                SQLiteDatabase database = MessageStore.getDatabaseHelper(this.store).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(strings[0], Integer.valueOf(this.value));
                String[] whereArgs = {this.key};
                // The count of changed rows is discarded, so matching zero rows is not an error.
                database.update(strings[1], values, strings[2], whereArgs);
                return;
            } catch (SQLiteDatabaseCorruptException e) {
                // Corruption is logged and reported to the store, then rethrown inside
                // AssertionError. It is a RuntimeException subclass, so this clause must precede
                // the RuntimeException one.
                Log.errorException(e);
                this.store.onCorruptDatabase();
                throw new AssertionError(e);
            } catch (RuntimeException e) {
                Log.errorException(e);
                throw e;
            } catch (Error e) {
                Log.errorException(e);
                throw e;
            }
        }
    }
}
