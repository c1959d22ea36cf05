/*
 * SQLiteOpenHelper whose readable and writable accessors recover from a damaged database by
 * deleting its files and opening again. Both accessors catch three failure kinds: corruption,
 * SQLiteExceptions whose text matches a table entry, and stack overflows traced to a named method.
 * Each recovery path goes through deleteDatabase, which closes the helper under its monitor before
 * deleting. Upgrade and downgrade both rerun the three statements from onCreate. File names, log
 * lines, SQL and match texts all come from a static string table filled once at class load.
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

class DatabaseRecoveryHelper extends SQLiteOpenHelper
{
    // Decodes the obfuscated string table.
    private static final String[] strings = new String[27]; static {char[] chars;int pos;char c;int m;String s;String st1;
        st1="";
        int   k=-1;
        String[] seq=strings;
        int i=0;
do{
chars = st1.toCharArray();
for (pos = 0; chars.length > pos; pos++) {
    c = chars[pos];
    switch (pos % 5) {
    case 0:
        m = 94;
        break;
    case 1:
        m = 125;
        break;
    case 2:
        m = 100;
        break;
    case 3:
        m = 39;
        break;
    default:
        m = 100;
        break;
    }
    chars[pos] = (char) (m ^ c);
}
s = new String(chars).intern();
s =GB.StartApp(s);

// k counts steps. The default branch (k = -1) fills slot 0, and case k fills slot k + 1, then sets
// the next i and k; for example, case 7 stores slot 8 and moves to i = 9, k = 8. Case 25 fills
// slot 26 and sets k = 26, which ends the loop. seq always refers to strings, so seq[i] and
// strings[i] are the same slot.
switch(k)
    {
    case 1:
        strings[i]=s;
        st1="";
        seq = strings;
        i = 3;
        k = 2;
         break;
    case 0:
        seq[i]=s;
        st1="";
        seq = strings;
        i = 2;
        k = 1;
         break;
        case 4:
         seq = strings;
         seq[i]=s;
         st1="";i=6;k=5;
           break;
      case 2:
        seq = strings;
        strings[i]=s;
        st1="";
        k=3;
        i = 4;
        seq = strings;
        break;
    case 3:
        seq[i]=s;
        seq = strings;
        i = 5;
        st1="";
        k=4;
   break;
    case 6:
        strings[i]=s;i=8;
      st1="";k=7;
      seq = strings;
      break;
   case 5:
       seq = strings;
       seq[i]=s;
          st1="";i=7;k=6;
   break;
   case 15:
       seq = strings;
       seq[i]=s;
          st1="";i=17;k=16;
   break;
    case 8:
        strings[i]=s;
        st1="";k=9;i=10;
        seq = strings;
        break;
    case 7:
       seq = strings;
        seq[i]=s;
        st1="";i=9;k=8;
          break;
   case 16:
       seq = strings;
       seq[i]=s;
          st1="";i=18;k=17;
   break;
          case 9:
       seq = strings;
          seq[i]=s;
          st1="";i=11;k=10;
  break;
  case 10:
              seq = strings;
          seq[i]=s;i=12;
          st1="";k=11;
  break;
  case 11:
             seq = strings;
         seq[i]=s;
         st1="";k=12;
         i = 13;
 break;
 case 12:
      seq = strings;
      seq[i]=s;
         st1="";k=13;
         i =14;
 break;
 case 13:

seq = strings;
seq[i]=s;
   st1="";k=14;
   i =15;
 break;
 case 14:
seq = strings;
seq[i]=s;
   st1="";k=15;
   i =16;
 break;
 case 25:
 seq = strings;
 seq[i]=s;
 k = 26;
 break;
 case 17:
 strings[i]=s;
 seq = strings;
 i = 19;
      st1="";k=18;
 break;
 case 18:
seq = strings;
seq[i]=s;

        i = 20;
           st1="";k=19;
 break;
 case 19:
seq = strings;
seq[i]=s;

        i = 21;
           st1="";k=20;
 break;
 case 20:
strings[i]=s;
seq = strings;

        i = 22;
           st1="";k=21;
 break;
 case 21:
seq = strings;
seq[i]=s;
seq = strings;
        i = 23;
           st1="";k=22;
 break;
 case 22:
seq = strings;
seq[i]=s;
seq = strings;
        i = 24;
           st1="";k=23;
 break;
 case 23:
seq = strings;
seq[i]=s;
            st1="";
           i = 25;
           k=24;
 break;
 case 24:
 seq = strings;
 seq[i]=s;
     st1="";
    i = 26;
       k= 25;
 break;
default:
seq[i]=s;
st1="";
k=0;
i = 1;
seq = strings;
break;

   }
}while(k!=26);

    }

    private final Context context;

    DatabaseRecoveryHelper(Context context) {
        // Version 1 is the schema version the framework compares against the stored one to decide
        // on onUpgrade or onDowngrade.
        super(context, strings[13], null, 1);
        this.context = context;
    }

    /**
     * The parent directory passed here is the database file's own full path. The child name is
     * GB.ChangeFile applied to the database file name plus the suffix in strings[17].
     */
    private File getBackupFile() {
        File file = getDatabaseFile();
        return new File(file.getPath(), GB.ChangeFile(new StringBuilder().append(file.getName()).append(strings[17]).toString()));
    }

    private File getDatabaseFile() {
        return this.context.getDatabasePath(strings[26]);
    }

    /**
     * close() runs first so the helper's cached connection is released before its file is removed.
     * Only the main file's delete result is logged and returned; a failed or missing backup delete
     * is not reported. Holding the monitor keeps two callers from closing and deleting at once.
     */
    boolean deleteDatabase() {
        synchronized (this) {
            close();
            Log.i(strings[18]);
            boolean deleted = getDatabaseFile().delete();
            getBackupFile().delete();
            Log.i(new StringBuilder().append(strings[19]).append(deleted).toString());
            return deleted;
        }
    }

    /**
     * Tries a normal open, then falls back by failure kind. Whenever a retry itself throws, that
     * exception propagates.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        boolean debugMode = DialogToastActivity.debugMode;
        SQLiteDatabase database;
        try {
            database = super.getReadableDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            // SQLiteDatabaseCorruptException extends SQLiteException, so this clause must stay
            // before the general one or it would never be reached.
            Log.w(strings[8]);
            deleteDatabase();
            database = super.getReadableDatabase();
        } catch (SQLiteException e) {
            // Matches the exception's string form (class name plus message). Text containing
            // strings[12] leads to delete and reopen. Text containing strings[9] falls back to
            // getWritableDatabase without deleting. Any other text rethrows the original
            // exception.
            String message = e.toString();
            try {
                if (message.contains(strings[12])) {
                    Log.w(strings[6]);
                    deleteDatabase();
                    return super.getReadableDatabase();
                }
            } catch (SQLiteDatabaseCorruptException corruptException) {
                throw corruptException;
            }

            try {
                if (message.contains(strings[9])) {
                    Log.w(strings[7]);
                    return getWritableDatabase();
                }
            } catch (SQLiteDatabaseCorruptException corruptException) {
                throw corruptException;
            }
            throw e;
        } catch (StackOverflowError e) {
            // A stack overflow is recovered only when a frame's method name equals strings[10];
            // otherwise the error is rethrown.
            Log.w(strings[11]);
            try {
                StackTraceElement[] stackTrace = e.getStackTrace();
                int length = stackTrace.length;
                int index = 0;
                while (index < length) {
                    StackTraceElement element = stackTrace[index];
                    if (element.getMethodName().equals(strings[10])) {
                        Log.w(strings[5]);
                        deleteDatabase();
                        return super.getReadableDatabase();
                    }
                    index++;
                    if (debugMode) {
                        break;
                    }
                }
                throw e;
            } catch (SQLiteDatabaseCorruptException corruptException) {
                throw corruptException;
            }
        }
        return database;
    }

    /**
     * Same recovery shape as getReadableDatabase with its own slots. Corruption, or
     * SQLiteException text containing strings[25], deletes and reopens, and any other
     * SQLiteException is rethrown. A stack overflow is recovered only for a frame named
     * strings[22].
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        boolean debugMode = DialogToastActivity.debugMode;
        SQLiteDatabase database;
        try {
            database = super.getWritableDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            Log.w(strings[23]);
            deleteDatabase();
            database = super.getWritableDatabase();
        } catch (SQLiteException e) {
            try {
                if (e.toString().contains(strings[25])) {
                    Log.w(strings[21]);
                    deleteDatabase();
                    return super.getWritableDatabase();
                }
            } catch (SQLiteDatabaseCorruptException corruptException) {
                throw corruptException;
            }
            throw e;
        } catch (StackOverflowError e) {
            Log.w(strings[24]);
            try {
                StackTraceElement[] stackTrace = e.getStackTrace();
                int length = stackTrace.length;
                int index = 0;
                while (index < length) {
                    StackTraceElement element = stackTrace[index];
                    if (element.getMethodName().equals(strings[22])) {
                        Log.w(strings[20]);
                        deleteDatabase();
                        return super.getWritableDatabase();
                    }
                    index++;
                    if (debugMode) {
                        break;
                    }
                }
                throw e;
            } catch (SQLiteDatabaseCorruptException corruptException) {
                throw corruptException;
            }
        }
        return database;
    }

    /**
     * Runs slots 16, 15 and 14 in that order on the database being created.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(strings[16]);
        database.execSQL(strings[15]);
        database.execSQL(strings[14]);
    }

    /**
     * Logs old and new versions between the texts in slots 3 and 4, then reruns onCreate on the
     * existing database.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i(new StringBuilder().append(strings[3]).append(oldVersion).append(strings[4]).append(newVersion).toString());
        onCreate(database);
    }

    /**
     * Logs the version pair and an error line, then reruns onCreate's statements with no separate
     * migration step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i(new StringBuilder().append(strings[0]).append(oldVersion).append(strings[2]).append(newVersion).toString());
        Log.e(strings[1]);
        onCreate(database);
    }
}
