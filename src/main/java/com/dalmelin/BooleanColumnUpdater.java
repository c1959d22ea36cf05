package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.gb.atnfas.GB;

class BooleanColumnUpdater implements Runnable {
    private static final String[] strings;

    final MessageStore messageStore;
    final boolean value;

    // Decodes the obfuscated string table.
    static {
        String[] strArray = new String[2];
        String s = "";
        int n = -1;
        String[] stringArray = strArray;
        int n2 = 0;
        while (true) {
            char[] cArray = s.toCharArray();
            int n3 = cArray.length;
            for (int i = 0; n3 > i; ++i) {
                char c = cArray[i];
                int n4 = i % 5;
                char c2 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 't' : '\u0002') : 'A') : 'E') : 'p';
                cArray[i] = (char)(c ^ c2);
            }
            String s2 = new String(cArray).intern();
            String decrypted = GB.StartApp(s2);
            switch (n) {
                case 0: {
                    stringArray[n2] = decrypted;
                    strings = stringArray;
                    break;
                }
                default: {
                    stringArray[n2] = decrypted;
                    n2 = 1;
                    stringArray = strArray;
                    s = "";
                    n = 0;
                    continue;
                }
            }
            break;
        }
    }

    BooleanColumnUpdater(MessageStore messageStore, boolean bl) {
        this.messageStore = messageStore;
        this.value = bl;
    }

    @Override
    public void run() {
        Object object = MessageStore.getDbHelper(this.messageStore);
        synchronized (object) {
            SQLiteDatabase sQLiteDatabase = MessageStore.getDbHelper(this.messageStore).getWritableDatabase();
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(strings[1], Boolean.valueOf(this.value));
            sQLiteDatabase.update(strings[0], contentValues, null, null);
            return;
        }
    }
}
