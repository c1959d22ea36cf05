/*
 * Opens a SQLite database through SQLiteOpenHelper and recovers when opening fails. Both open
 * methods catch corruption, a few SQLiteException messages and a StackOverflowError raised from
 * one named method. Each recovery either deletes the database file and its journal and retries
 * once, so onCreate builds a fresh schema, or, in one read-side case, falls back to the writable
 * open. The retry's own failure reaches the caller. deleteDatabase is synchronized and closes the
 * helper before removing files. All SQL, file names and log text come from a table that the static
 * initializer builds once.
 */
package com.dalmelin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;

class DatabaseRecoveryHelper2 extends SQLiteOpenHelper {
    private final Context context;
    /**
     * Holds 29 entries at fixed indices. Moving a slot in the initializer changes which SQL, file
     * name or log text each method uses.
     */
    private static final String[] strings;

    DatabaseRecoveryHelper2(Context context_) {
        // The version given to the framework is 4 >> 1 = 2. The framework calls onUpgrade when the
        // stored version is lower and onDowngrade when it is higher. A null cursor factory means
        // default cursors.
        super(
                context_, ((strings[16])), (SQLiteDatabase.CursorFactory) (null), (4 >> 1));
        context = context_;
    }

    private File getJournalFile() {
        File databaseFile = getDatabaseFile();
        // The journal sits in the same directory as the database file. Its name is the database
        // file name with strings[27] appended, passed through GB.ChangeFile.
        File journalFile =
                new File(
                        databaseFile.getParent(), GB.ChangeFile(databaseFile.getName() + (strings[27])));
        return journalFile;
    }

    private File getDatabaseFile() {
        File databaseFile;
        // Resolved with strings[28], which is a separate table entry from the name given to the
        // constructor (strings[16]). deleteDatabase removes the file this method returns.
        databaseFile = context.getDatabasePath(strings[28]);
        return databaseFile;
    }

    /**
     * Returns only whether the main database file was removed. The journal's deletion result is
     * ignored, so a journal left behind does not make this return false.
     */
    boolean deleteDatabase() {
        // Synchronizing on the helper keeps two failing callers from closing and deleting at the
        // same time.
        synchronized (this) {
            // Closing first drops the helper's cached connection, so the next open builds a new
            // database instead of handing back the old handle.
            close();
            Log.i(strings[18]);
            boolean deleted = getDatabaseFile().delete();
            getJournalFile().delete();
            Log.i(strings[17] + deleted);
            return deleted;
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        boolean bool = DialogToastActivity.debugMode;
        SQLiteDatabase database;
        // Handles three kinds of failure. Each recovery makes exactly one further open, and any
        // exception from that open is not caught here.
        try {
            database = super.getReadableDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            Log.w(strings[26]);
            deleteDatabase();
            database = super.getReadableDatabase();
            return database;
        } catch (SQLiteException e) {
            // Matching uses a substring of toString(), which holds the exception class name and
            // message, so either can satisfy a check. strings[19] is tested before strings[23].
            String str1 = e.toString();
            if (str1.contains(strings[19])) {
                Log.w(strings[24]);
                deleteDatabase();
                return super.getReadableDatabase();
            }
            if (str1.contains(strings[23])) {
                Log.w(strings[25]);
                // Nothing is deleted in this case. The call goes to this class's own
                // getWritableDatabase, so the writable side's recovery rules apply.
                return getWritableDatabase();
            }
            // Any other SQLite failure propagates unchanged.
            throw e;
        } catch (StackOverflowError err) {
            // A stack overflow is recovered only if some frame's method name equals strings[21].
            // Frames are scanned from index 0, and the first match triggers delete and reopen.
            Log.w(strings[20]);
            StackTraceElement[] stackTrace =
                    err.getStackTrace();
            int i = (0);
            int j = (stackTrace.length);
            for (; ; ) {
                if (i < j) {
                    StackTraceElement element = stackTrace[i];
                    if (element.getMethodName().equals(strings[21])) {
                        Log.w(strings[22]);
                        deleteDatabase();
                        database = super.getReadableDatabase();
                        break;
                    }
                } else {
                    // Reached once every frame has been checked without a match. An empty stack
                    // trace (length 0) lands here on the first pass.
                    throw err;
                }
                i++;
                if (bool) {
                    throw err;
                }
            }
        }
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        boolean bool = DialogToastActivity.debugMode;
        SQLiteDatabase database;
        try {
            // Mirrors getReadableDatabase with its own table entries. It has one message check,
            // strings[8], and no fallback, so every other SQLiteException is rethrown.
            database = super.getWritableDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            Log.w(strings[10]);
            deleteDatabase();
            database = super.getWritableDatabase();
            return database;
        } catch (SQLiteException e) {
            String str1 = e.toString();
            if (str1.contains(strings[8])) {
                Log.w(strings[7]);
                deleteDatabase();
                return super.getWritableDatabase();
            }
            throw e;
        } catch (StackOverflowError err) {
            Log.w(strings[12]);
            StackTraceElement[] stackTrace =
                    err.getStackTrace();
            // Example: a three-frame trace with no match checks i = 0, 1, 2. Then i = 3 fails i <
            // j, and the error is rethrown.
            int i = (0);
            int j = (stackTrace.length);
            for (; ; ) {
                if ((i < j)) {
                    StackTraceElement element = stackTrace[i];
                    if ((element.getMethodName().equals(strings[9]))) {
                        Log.w(strings[11]);
                        deleteDatabase();
                        // The reopen sits outside the surrounding try, so a second overflow or
                        // SQLite failure here goes to the caller.
                        database = super.getWritableDatabase();
                        break;
                    }
                } else {
                    throw err;
                }
                i++;
                if ((bool)) {
                    throw err;
                }
            }
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs three table statements in the fixed order strings[14], strings[13], strings[15].
        // Every delete-and-retry recovery above relies on this to rebuild the schema.
        db.execSQL(strings[14]);
        db.execSQL(strings[13]);
        db.execSQL(strings[15]);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase,
                            int oldVersion, int newVersion) {
        // Logs the old and new versions, then runs onCreate on the existing database without
        // removing anything first.
        Log.i(strings[6] + oldVersion + (strings[5]) + newVersion);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            Log.i((strings[0]) + oldVersion + strings[4] + newVersion);
            // Only a stored version of 1 has a migration: two statements run in the order
            // strings[2], then strings[1], and the method returns. Any other old version logs an
            // error and falls through to onCreate. With version 2 set in the constructor, the
            // framework passes 1 here, since a stored version of 0 goes to onCreate instead.
            switch (oldVersion) {
                case 1:
                    db.execSQL(strings[2]);
                    db.execSQL(strings[1]);
                    if (DialogToastActivity.debugMode) {
                        break;
                    }
                    return;
                default:
                    break;
            }
            Log.e(strings[3]);
            onCreate(db);
        } catch (SQLiteDatabaseCorruptException e) {
            throw e;
        }
    }

    static {
        // Each pass XORs the characters of data with a key chosen by position modulo 5, cycling
        // 11, 116, 25, 54, 42. For example, position 6 gives 6 % 5 = 1, so key 116. The pass then
        // interns the text, runs it through GB.StartApp and stores it.
        String[] strings_ = new String[29];
        String data = "";
        int cri_data = -1;
        String[] strings_data = strings_;
        int cri_strings = 0;
        decode:
        while (true) {
            char[] data_chars = data.toCharArray();
            for (int i = 0, l = data_chars.length; l > i; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 116;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 42;
                        break;
                }
                data_chars[i] ^= (char) key;
            }
            String result = new String(data_chars).intern();
            result = GB.StartApp(result);
            // cri_data counts from -1 to 27, and cri_strings is the slot to fill. Case -1 fills
            // slot 0 and case k fills slot k + 1, so case 27 fills slot 28 and leaves the loop
            // after exactly 29 passes.
            switch (cri_data) {
                case 0:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 1;
                    strings_data = strings_;
                    cri_strings = 2;
                    break;
                case 1:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 2;
                    strings_data = strings_;
                    cri_strings = 3;
                    break;
                case 2:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 3;
                    strings_data = strings_;
                    cri_strings = 4;
                    break;
                case 3:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 4;
                    strings_data = strings_;
                    cri_strings = 5;
                    break;
                case 4:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 5;
                    strings_data = strings_;
                    cri_strings = 6;
                    break;
                case 5:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 6;
                    strings_data = strings_;
                    cri_strings = 7;
                    break;
                case 6:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 7;
                    strings_data = strings_;
                    cri_strings = 8;
                    break;
                case 7:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 8;
                    strings_data = strings_;
                    cri_strings = 9;
                    break;
                case 8:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 9;
                    strings_data = strings_;
                    cri_strings = 10;
                    break;
                case 9:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 10;
                    strings_data = strings_;
                    cri_strings = 11;
                    break;
                case 10:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 11;
                    strings_data = strings_;
                    cri_strings = 12;
                    break;
                case 11:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 12;
                    strings_data = strings_;
                    cri_strings = 13;
                    break;
                case 12:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 13;
                    strings_data = strings_;
                    cri_strings = 14;
                    break;
                case 13:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 14;
                    strings_data = strings_;
                    cri_strings = 15;
                    break;
                case 14:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 15;
                    strings_data = strings_;
                    cri_strings = 16;
                    break;
                case 15:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 16;
                    strings_data = strings_;
                    cri_strings = 17;
                    break;
                case 16:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 17;
                    strings_data = strings_;
                    cri_strings = 18;
                    break;
                case 17:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 18;
                    strings_data = strings_;
                    cri_strings = 19;
                    break;
                case 18:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 19;
                    strings_data = strings_;
                    cri_strings = 20;
                    break;
                case 19:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 20;
                    strings_data = strings_;
                    cri_strings = 21;
                    break;
                case 20:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 21;
                    strings_data = strings_;
                    cri_strings = 22;
                    break;
                case 21:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 22;
                    strings_data = strings_;
                    cri_strings = 23;
                    break;
                case 22:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 23;
                    strings_data = strings_;
                    cri_strings = 24;
                    break;
                case 23:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 24;
                    strings_data = strings_;
                    cri_strings = 25;
                    break;
                case 24:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 25;
                    strings_data = strings_;
                    cri_strings = 26;
                    break;
                case 25:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 26;
                    strings_data = strings_;
                    cri_strings = 27;
                    break;
                case 26:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 27;
                    strings_data = strings_;
                    cri_strings = 28;
                    break;
                case 27:
                    strings_data[cri_strings] = result;
                    break decode;
                case -1:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = 0;
                    strings_data = strings_;
                    cri_strings = 1;
                    break;
            }
        }
        // strings_data still refers to strings_, so the published table is the array filled above.
        strings = strings_data;
    }
}
