/*
 * Manages a local SQLite database through Android's SQLiteOpenHelper at schema version 8. It
 * builds tables and triggers on create, migrates versions 3 to 7 step by step, and rebuilds from
 * scratch on a downgrade or an unrecognised old version. Every table name, SQL statement, column
 * name and log text comes from the static strings array, which the class initializer fills once
 * before any instance exists. The getReadableDatabase and getWritableDatabase overrides catch some
 * open failures, wipe the files through deleteDatabase and open again. deleteDatabase and
 * copyDatabase lock on the helper and close it first, so the next getter call reopens the
 * database.
 */
package com.dalmelin.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.DeviceCompat;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclass of SQLiteOpenHelper whose open, create, upgrade and downgrade callbacks are run by the
 * framework the first time a getter asks for a database.
 */
class ContactDbHelper extends SQLiteOpenHelper {
    /**
     * Holds 78 entries, indices 0 to 77, all set by the static initializer; SQL text, column names
     * and log messages are all read from here by index.
     */
    private static final String[] strings;
    /**
     * Kept only to resolve the on-disk database path in getDatabaseFile.
     */
    private final Context context;

    /**
     * Resolves the main database file through Context.getDatabasePath using the name at
     * strings[4]; deleteDatabase and copyDatabase both start from this path.
     */
    private File getDatabaseFile() {
        return this.context.getDatabasePath(strings[4]);
    }

    /**
     * Builds a companion file whose name is GB.ChangeFile applied to the database file name plus
     * the suffix at strings[77], with the database file's path as the parent argument.
     */
    private File getJournalFile() {
        File dbFile = getDatabaseFile();
        return new File(dbFile.getPath(), GB.ChangeFile(dbFile.getName() + strings[77]));
    }

    /**
     * Same construction as getJournalFile but with the suffix at strings[0]; deleteDatabase
     * removes this file alongside the main file.
     */
    private File getTempFile() {
        File dbFile = getDatabaseFile();
        return new File(dbFile.getPath(), GB.ChangeFile(dbFile.getName() + strings[0]));
    }

    /**
     * Registers the database name at strings[11] with version 8 and no cursor factory; the
     * framework compares 8 with the stored version on first open to choose between onCreate,
     * onUpgrade and onDowngrade.
     */
    public ContactDbHelper(Context context) {
        super(context, strings[11], null, 8);
        // setWriteAheadLoggingEnabled exists from API 16 and must be set before the first open, so
        // it is called here; onOpen covers API 11 to 15, and neither path runs when
        // DeviceCompat.isApi15() is true.
        if (Build.VERSION.SDK_INT >= 16) {
            if (!DeviceCompat.isApi15()) {
                setWriteAheadLoggingEnabled(true);
            }
        }
        // Assigned after the super call and the logging setting; nothing above reads this field.
        this.context = context;
    }

    /**
     * Runs on every open after create or upgrade has finished.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= 11) {
            // Enables write-ahead logging only below API 16 because the constructor already
            // handled 16 and above; on API 15 itself this path applies unless
            // DeviceCompat.isApi15() returns true.
            if (Build.VERSION.SDK_INT < 16 && !DeviceCompat.isApi15()) {
                db.enableWriteAheadLogging();
            }
        }
    }

    /**
     * Builds a fresh schema: tables first, then the schema statements and triggers, which may
     * depend on those tables. onUpgrade and onDowngrade also call this to rebuild.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(strings[3]);
        createTables(db);
        createSchema(db);
    }

    /**
     * Runs four table statements in fixed order; onUpgrade calls it again inside its transaction
     * to recreate tables dropped just before.
     */
    private void createTables(SQLiteDatabase db) {
        Log.i(strings[23]);
        db.execSQL(strings[24]);
        db.execSQL(strings[21]);
        db.execSQL(strings[22]);
        db.execSQL(strings[20]);
    }

    /**
     * Runs two further statements and then the triggers; upgrades from versions 3, 4 and 5 call it
     * before insertEntries.
     */
    private void createSchema(SQLiteDatabase db) {
        Log.i(strings[27]);
        db.execSQL(strings[26]);
        db.execSQL(strings[25]);
        createTriggers(db);
    }

    /**
     * Isolated so the version 6 upgrade can recreate the trigger after deduplicating rows.
     */
    private void createTriggers(SQLiteDatabase db) {
        db.execSQL(strings[30]);
    }

    /**
     * The switch falls through so each older version runs every later step. For example oldVersion
     * 3 runs strings[74], then strings[69], then createSchema and insertEntries, and then the
     * shared transaction below. Versions 6 and 7 skip to the tail, with 6 deduplicating first.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When ContactProvider.queryCount is nonzero, the dedup loop stops after its first row and
        // the method ends by rebuilding through onCreate.
        int flag = ContactProvider.queryCount;
        boolean removeDuplicates = false;
        Log.i(strings[70] + oldVersion + strings[63] + newVersion);
        switch (oldVersion) {
            case 3:
                db.execSQL(strings[74]);
                // fall through
            case 4:
                db.execSQL(strings[69]);
                // fall through
            case 5:
                createSchema(db);
                insertEntries(db);
                break;
            // Version 6 needs only the dedup pass before the shared steps.
            case 6:
                removeDuplicates = true;
                break;
            // Version 7 goes straight to the shared transaction.
            case 7:
                break;
            // Any other old version, such as 1 or 2, is rebuilt with onCreate on the existing
            // database and returns, skipping the shared steps below.
            default:
                Log.w(strings[71]);
                onCreate(db);
                return;
        }
        if (removeDuplicates) {
            // Runs the statement at strings[66] before reading the rows, so the scan sees the
            // table after it.
            db.execSQL(strings[66]);
            // Remembers each (jid, dedupeId) pair already seen; android.util.Pair compares both
            // parts by equality, with null parts allowed.
            Set<Pair<String, String>> entrySet = new HashSet();
            Cursor cursor = db.query(strings[59], new String[]{strings[75], strings[64]}, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String jid = cursor.getString(0);
                    String dedupeId = cursor.getString(1);
                    // HashSet.add returns false for a repeat, so only the second and later copies
                    // trigger a delete. Rows (a,x), (b,x), (a,x) delete with arguments a and x on
                    // the third row only.
                    if (!entrySet.add(new Pair(jid, dedupeId))) {
                        db.delete(strings[60], strings[61], new String[]{jid, dedupeId});
                    }
                    // A nonzero queryCount ends the scan after one row.
                    if (flag != 0) {
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            // Runs only after the dedup deletes have finished.
            createTriggers(db);
        }
        // The four statements, the table rebuild and the copy commit together or not at all; an
        // exception before setTransactionSuccessful makes endTransaction roll back every step.
        db.beginTransaction();
        try {
            db.execSQL(strings[73]);
            db.execSQL(strings[72]);
            db.execSQL(strings[76]);
            createTables(db);
            // Assembles one SQL statement from strings[65], the comma-joined column list,
            // strings[68] and strings[62], joined with no separator added here.
            db.execSQL(strings[65] + joinColumns() + strings[68] + strings[62]);
            db.execSQL(strings[67]);
            // Marks the transaction for commit; without it endTransaction would roll back even
            // when every statement succeeded.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the transaction has committed, so onCreate works on the upgraded tables.
        if (flag != 0) {
            Log.w(strings[71]);
            onCreate(db);
        }
    }

    /**
     * Seeds one row per result of the query at strings[57], reading the first two result columns
     * as jid and dedupeId.
     */
    private void insertEntries(SQLiteDatabase db) {
        int flag = ContactProvider.queryCount;
        String dedupeId;
        Log.i(strings[53]);
        Cursor contactIdsCursor = db.rawQuery(strings[57], null);
        try {
            // Captured once, so every inserted row gets the same timestamp.
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            // The two constant columns are set once; ContentValues.put replaces a key's value, so
            // each loop pass only overwrites the two per-row columns before inserting.
            values.put(strings[54], strings[52]);
            values.put(strings[58], Long.valueOf(now));
            while (contactIdsCursor.moveToNext()) {
                String jid = contactIdsCursor.getString(0);
                values.put(strings[51], jid);
                dedupeId = contactIdsCursor.getString(1);
                values.put(strings[55], dedupeId);
                // Inserts into the table at strings[56] with a null column hack; ContentValues is
                // reused, so any column added here must be set on every pass.
                db.insert(strings[56], null, values);
                if (flag != 0) {
                    break;
                }
            }
        } finally {
            contactIdsCursor.close();
        }
    }

    /**
     * Builds the column list for the copy statement in onUpgrade; order follows the array below,
     * not the index numbers.
     */
    private String joinColumns() {
        int flag = ContactProvider.queryCount;
        StringBuilder sb = new StringBuilder();
        // Eighteen column names, so the normal result has eighteen names and seventeen commas.
        String[] strArr = new String[]{strings[47], strings[42], strings[49], strings[38], strings[39], strings[40], strings[43], strings[44], strings[45], strings[41], strings[33], strings[34], strings[48], strings[50], strings[35], strings[46], strings[37], strings[36]};
        int length = strArr.length;
        int i = 0;
        // Appends each name with a trailing comma; a nonzero queryCount stops after the first
        // name.
        while (i < length) {
            sb.append(strArr[i]).append(',');
            i++;
            if (flag != 0) {
                break;
            }
        }
        // Drops the final trailing comma; the array is never empty, so the length is at least 1
        // and setLength gets no negative value.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Overrides the framework's default downgrade, which throws, by rebuilding with onCreate on
     * the existing database whatever the two versions are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(strings[1] + oldVersion + strings[2] + newVersion);
        onCreate(db);
    }

    /**
     * Returns only whether the main file was deleted; the results for the two companion files are
     * ignored.
     */
    boolean deleteDatabase() {
        int flag = ContactProvider.queryCount;
        boolean valid;
        // Locks on the helper, the same monitor copyDatabase uses, so a delete and a copy never
        // overlap.
        synchronized (this) {
            // Closes any open handle before the files go away; the next getter call reopens and,
            // with the file gone, runs onCreate.
            close();
            Log.i(strings[29]);
            valid = getDatabaseFile().delete();
            getJournalFile().delete();
            getTempFile().delete();
            Log.i(strings[28] + valid + "");
        }
        // A nonzero queryCount flips the shared WAAppCompatActivity.visibleFlag after the lock is
        // released.
        if (flag != 0) {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }
        return valid;
    }

    /**
     * Copies the main database file byte for byte into output, logging failures instead of
     * throwing them.
     */
    void copyDatabase(File output) {
        // Closing under the helper's lock stops other threads from writing through this helper
        // during the copy.
        synchronized (this) {
            close();
            FileChannel fromChannel = null;
            FileChannel toChannel = null;
            try {
                fromChannel = new FileInputStream(getDatabaseFile()).getChannel();
                // The result of createNewFile is passed to Log.logResult; FileOutputStream would
                // also create the file.
                if (!output.exists()) {
                    Log.logResult(output.createNewFile());
                }
                // Opens output for writing from position 0, truncating any earlier content.
                toChannel = new FileOutputStream(output).getChannel();
                // Requests the whole source, starting at position 0 in the target, using the
                // source size measured at this moment.
                toChannel.transferFrom(fromChannel, 0L, fromChannel.size());
            } catch (FileNotFoundException e) {
                Log.errorWithException(strings[31], e);
            } catch (IOException e) {
                Log.errorWithException(strings[32], e);
            } finally {
                // Each channel is closed separately so a failure on the first still lets the
                // second close; close errors are ignored.
                if (fromChannel != null) {
                    try {
                        fromChannel.close();
                    } catch (IOException e) {
                    }
                }
                if (toChannel != null) {
                    try {
                        toChannel.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Wraps the framework getter with recovery: some failures delete the database files and open
     * once more, and a second failure propagates.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        int flag = ContactProvider.queryCount;
        SQLiteDatabase readableDatabase;
        // Called once here; the catch branches call the super getter at most one more time.
        try {
            readableDatabase = super.getReadableDatabase();
        } catch (SQLiteDatabaseCorruptException sqliteDatabaseCorruptException) {
            Log.w(strings[12]);
            deleteDatabase();
            readableDatabase = super.getReadableDatabase();
        } catch (SQLiteException e) {
            // Chooses recovery from the exception's text; a message containing strings[18] is
            // checked first and wins if strings[19] is also present.
            String message = e.toString();
            if (message.contains(strings[18])) {
                Log.w(strings[16]);
                deleteDatabase();
                return super.getReadableDatabase();
            }
            if (message.contains(strings[19])) {
                Log.w(strings[13]);
                // Falls back to this class's own getWritableDatabase, which has its own recovery,
                // and returns a writable handle in place of a readable one.
                return getWritableDatabase();
            }
            // Any other SQLite failure is rethrown unchanged.
            throw e;
        } catch (StackOverflowError e2) {
            Log.w(strings[15]);
            StackTraceElement[] stackTrace = e2.getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            while (index < length) {
                if (stackTrace[index].getMethodName().equals(strings[17])) {
                    Log.w(strings[14]);
                    deleteDatabase();
                    return super.getReadableDatabase();
                }
                index++;
                // A nonzero queryCount limits the scan to the first stack frame.
                if (flag != 0) {
                    break;
                }
            }
            // No matching frame means the error propagates as thrown.
            throw e2;
        }
        return readableDatabase;
    }

    /**
     * Same recovery pattern as getReadableDatabase but for writable handles, using strings[10] for
     * the message check and strings[9] for the stack frame name.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        int flag = ContactProvider.queryCount;
        SQLiteDatabase writableDatabase;
        try {
            writableDatabase = super.getWritableDatabase();
        } catch (SQLiteDatabaseCorruptException sqliteDatabaseCorruptException) {
            Log.w(strings[8]);
            deleteDatabase();
            writableDatabase = super.getWritableDatabase();
        } catch (SQLiteException e) {
            // There is no second message check here, so this getter never delegates to the
            // readable path.
            if (e.toString().contains(strings[10])) {
                Log.w(strings[7]);
                deleteDatabase();
                return super.getWritableDatabase();
            }
            throw e;
        } catch (StackOverflowError e2) {
            Log.w(strings[6]);
            StackTraceElement[] stackTrace = e2.getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            while (index < length) {
                // Compares method names only, so a frame with that name in any class matches.
                if (stackTrace[index].getMethodName().equals(strings[9])) {
                    Log.w(strings[5]);
                    deleteDatabase();
                    return super.getWritableDatabase();
                }
                index++;
                if (flag != 0) {
                    break;
                }
            }
            // Rethrown when no frame matched.
            throw e2;
        }
        return writableDatabase;
    }

    static {
        // Runs once at class load and fills the 78-slot array that every method indexes into. Each
        // pass of the outer loop transforms the current source text character by character, hands
        // the result to GB.StartApp, and stores the value at index; state picks the next index.
        // The first pass starts at state -1, so the default case stores slot 0, and each case k
        // then stores slot k + 1, ending at state 76 with slot 77.
        String[] decoded = new String[78];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key chosen by its position modulo 5, so the five keys
            // repeat every five characters; position 7 gives 7 % 5 = 2 and key 19.
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The transformed text is interned before GB.StartApp receives it, and the stored
            // value is whatever that call returns.
            String value = GB.StartApp(new String(chars).intern());
            switch (state) {
                // Every case stores the value, moves index and state forward by one and resets the
                // source text for the next pass.
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    state = 1;
                    index = 2;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                case 6:
                    decoded[index] = value;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    decoded[index] = value;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                case 8:
                    decoded[index] = value;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                case 9:
                    decoded[index] = value;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                case 10:
                    decoded[index] = value;
                    index = 12;
                    encoded = "";
                    state = 11;
                    continue;
                case 11:
                    decoded[index] = value;
                    index = 13;
                    encoded = "";
                    state = 12;
                    continue;
                case 12:
                    decoded[index] = value;
                    index = 14;
                    encoded = "";
                    state = 13;
                    continue;
                case 13:
                    decoded[index] = value;
                    index = 15;
                    encoded = "";
                    state = 14;
                    continue;
                case 14:
                    decoded[index] = value;
                    index = 16;
                    encoded = "";
                    state = 15;
                    continue;
                case 15:
                    decoded[index] = value;
                    index = 17;
                    encoded = "";
                    state = 16;
                    continue;
                case 16:
                    decoded[index] = value;
                    index = 18;
                    encoded = "";
                    state = 17;
                    continue;
                case 17:
                    decoded[index] = value;
                    encoded = "";
                    state = 18;
                    index = 19;
                    continue;
                case 18:
                    decoded[index] = value;
                    index = 20;
                    encoded = "";
                    state = 19;
                    continue;
                case 19:
                    decoded[index] = value;
                    index = 21;
                    encoded = "";
                    state = 20;
                    continue;
                case 20:
                    decoded[index] = value;
                    index = 22;
                    encoded = "";
                    state = 21;
                    continue;
                case 21:
                    decoded[index] = value;
                    index = 23;
                    encoded = "";
                    state = 22;
                    continue;
                case 22:
                    decoded[index] = value;
                    index = 24;
                    encoded = "";
                    state = 23;
                    continue;
                case 23:
                    decoded[index] = value;
                    index = 25;
                    encoded = "";
                    state = 24;
                    continue;
                case 24:
                    decoded[index] = value;
                    index = 26;
                    encoded = "";
                    state = 25;
                    continue;
                case 25:
                    decoded[index] = value;
                    index = 27;
                    encoded = "";
                    state = 26;
                    continue;
                case 26:
                    decoded[index] = value;
                    index = 28;
                    encoded = "";
                    state = 27;
                    continue;
                case 27:
                    decoded[index] = value;
                    index = 29;
                    encoded = "";
                    state = 28;
                    continue;
                case 28:
                    decoded[index] = value;
                    index = 30;
                    encoded = "";
                    state = 29;
                    continue;
                case 29:
                    decoded[index] = value;
                    index = 31;
                    encoded = "";
                    state = 30;
                    continue;
                case 30:
                    decoded[index] = value;
                    index = 32;
                    encoded = "";
                    state = 31;
                    continue;
                case 31:
                    decoded[index] = value;
                    index = 33;
                    encoded = "";
                    state = 32;
                    continue;
                case 32:
                    decoded[index] = value;
                    index = 34;
                    encoded = "";
                    state = 33;
                    continue;
                case 33:
                    decoded[index] = value;
                    index = 35;
                    encoded = "";
                    state = 34;
                    continue;
                case 34:
                    decoded[index] = value;
                    index = 36;
                    encoded = "";
                    state = 35;
                    continue;
                case 35:
                    decoded[index] = value;
                    index = 37;
                    encoded = "";
                    state = 36;
                    continue;
                case 36:
                    decoded[index] = value;
                    index = 38;
                    encoded = "";
                    state = 37;
                    continue;
                case 37:
                    decoded[index] = value;
                    index = 39;
                    encoded = "";
                    state = 38;
                    continue;
                case 38:
                    decoded[index] = value;
                    index = 40;
                    encoded = "";
                    state = 39;
                    continue;
                case 39:
                    decoded[index] = value;
                    index = 41;
                    encoded = "";
                    state = 40;
                    continue;
                case 40:
                    decoded[index] = value;
                    index = 42;
                    encoded = "";
                    state = 41;
                    continue;
                case 41:
                    decoded[index] = value;
                    index = 43;
                    encoded = "";
                    state = 42;
                    continue;
                case 42:
                    decoded[index] = value;
                    index = 44;
                    encoded = "";
                    state = 43;
                    continue;
                case 43:
                    decoded[index] = value;
                    index = 45;
                    encoded = "";
                    state = 44;
                    continue;
                case 44:
                    decoded[index] = value;
                    index = 46;
                    encoded = "";
                    state = 45;
                    continue;
                case 45:
                    decoded[index] = value;
                    index = 47;
                    encoded = "";
                    state = 46;
                    continue;
                case 46:
                    decoded[index] = value;
                    index = 48;
                    encoded = "";
                    state = 47;
                    continue;
                case 47:
                    decoded[index] = value;
                    index = 49;
                    encoded = "";
                    state = 48;
                    continue;
                case 48:
                    decoded[index] = value;
                    index = 50;
                    encoded = "";
                    state = 49;
                    continue;
                case 49:
                    decoded[index] = value;
                    index = 51;
                    encoded = "";
                    state = 50;
                    continue;
                case 50:
                    decoded[index] = value;
                    index = 52;
                    encoded = "";
                    state = 51;
                    continue;
                case 51:
                    decoded[index] = value;
                    index = 53;
                    encoded = "";
                    state = 52;
                    continue;
                case 52:
                    decoded[index] = value;
                    index = 54;
                    encoded = "";
                    state = 53;
                    continue;
                case 53:
                    decoded[index] = value;
                    index = 55;
                    encoded = "";
                    state = 54;
                    continue;
                case 54:
                    decoded[index] = value;
                    index = 56;
                    encoded = "";
                    state = 55;
                    continue;
                case 55:
                    decoded[index] = value;
                    index = 57;
                    encoded = "";
                    state = 56;
                    continue;
                case 56:
                    decoded[index] = value;
                    index = 58;
                    encoded = "";
                    state = 57;
                    continue;
                case 57:
                    decoded[index] = value;
                    index = 59;
                    encoded = "";
                    state = 58;
                    continue;
                case 58:
                    decoded[index] = value;
                    index = 60;
                    encoded = "";
                    state = 59;
                    continue;
                case 59:
                    decoded[index] = value;
                    index = 61;
                    encoded = "";
                    state = 60;
                    continue;
                case 60:
                    decoded[index] = value;
                    index = 62;
                    encoded = "";
                    state = 61;
                    continue;
                case 61:
                    decoded[index] = value;
                    encoded = "";
                    state = 62;
                    index = 63;
                    continue;
                case 62:
                    decoded[index] = value;
                    encoded = "";
                    index = 64;
                    state = 63;
                    continue;
                case 63:
                    decoded[index] = value;
                    index = 65;
                    encoded = "";
                    state = 64;
                    continue;
                case 64:
                    decoded[index] = value;
                    index = 66;
                    encoded = "";
                    state = 65;
                    continue;
                case 65:
                    decoded[index] = value;
                    index = 67;
                    encoded = "";
                    state = 66;
                    continue;
                case 66:
                    decoded[index] = value;
                    index = 68;
                    encoded = "";
                    state = 67;
                    continue;
                case 67:
                    decoded[index] = value;
                    index = 69;
                    encoded = "";
                    state = 68;
                    continue;
                case 68:
                    decoded[index] = value;
                    index = 70;
                    encoded = "";
                    state = 69;
                    continue;
                case 69:
                    decoded[index] = value;
                    index = 71;
                    encoded = "";
                    state = 70;
                    continue;
                case 70:
                    decoded[index] = value;
                    index = 72;
                    encoded = "";
                    state = 71;
                    continue;
                case 71:
                    decoded[index] = value;
                    index = 73;
                    encoded = "";
                    state = 72;
                    continue;
                case 72:
                    decoded[index] = value;
                    index = 74;
                    encoded = "";
                    state = 73;
                    continue;
                case 73:
                    decoded[index] = value;
                    index = 75;
                    encoded = "";
                    state = 74;
                    continue;
                case 74:
                    decoded[index] = value;
                    index = 76;
                    encoded = "";
                    state = 75;
                    continue;
                case 75:
                    decoded[index] = value;
                    index = 77;
                    encoded = "";
                    state = 76;
                    continue;
                case 76:
                    decoded[index] = value;
                    // The array is published to the static field only after all 78 slots are set;
                    // the switch break then reaches the outer break, which ends the loop.
                    strings = decoded;
                    break;
                // Reached only on the first pass, where state is -1; it stores slot 0 and moves to
                // state 0 and index 1.
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
