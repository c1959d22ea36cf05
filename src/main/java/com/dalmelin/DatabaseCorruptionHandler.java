/*
 * SQLite corruption callback bound to one database file. It only writes an info log line made of a
 * fixed prefix and the file. Unlike the platform's default handler, it neither deletes nor reopens
 * the database.
 */
package com.dalmelin;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;

final class DatabaseCorruptionHandler implements DatabaseErrorHandler {
    private static final String prefix;
    final File file;

    DatabaseCorruptionHandler(File file) {
        this.file = file;
    }

    public void onCorruption(SQLiteDatabase database) {
        // Concatenation uses File.toString, which yields the path the File was created with.
        Log.i(prefix + this.file);
    }

    static {
        // The prefix is built once by XORing each char with a key picked by index modulo 5, then
        // passed through GB.StartApp.
        char[] charArray = "".toCharArray();
        for (int i = 0; charArray.length > i; i++) {
            char c = charArray[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 77;
                    break;
            }
            charArray[i] = (char) (c ^ key);
        }
        prefix = GB.StartApp(new String(charArray).intern());
    }
}
