/*
 * Exposes two SQLite tables through the Android ContentProvider API, mapping each request URI to
 * an integer code with a static UriMatcher built once in the static initializer. The query,
 * insert, update, delete and getType methods all switch on that code: codes 1 and 2 address one
 * table as a whole and as a single row chosen by a trailing id, codes 4 and 5 do the same for a
 * second table, and code 3 acts on the database file as a whole in insert and delete. Table names,
 * WHERE fragments and MIME types are read from the static strings array by fixed index. The static
 * queryCount is shared by every instance, and query and insert each read it once on entry.
 */
package com.dalmelin.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.io.File;

public class ContactProvider extends ContentProvider {

    /**
     * Filled in the static block; match returns NO_MATCH for any unregistered URI, and every
     * switch in this class sends that value to a branch that throws IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;
    private ContactDbHelper dbHelper; //Init on creating the provider
    /**
     * Holds thirty constants read by position, so moving an assignment in the static block changes
     * which table, fragment or MIME type a method uses.
     */
    private static final String[] strings = new String[30];
    public static final String[] paths = new String[1];
    /**
     * Base for the URI that insert returns for both code 1 and code 4.
     */
    public static final Uri rawContactsUri;
    public static final Uri contactsUri;
    public static final Uri groupsUri;
    // Counter that changes how query and insert behave once it is non-zero
    public static int queryCount = 0;

    /**
     * Collection and item codes share a table: 1 and 2 give the name at index 16, and 4 and 5 give
     * the name at index 17; code 3 and NO_MATCH throw, so delete has to handle code 3 before
     * calling this.
     */
    private String getTableName(Uri uri, int match) {
        try {
            switch (match) {
                case 1:
                case 2: return strings[16];
                case 4:
                case 5: return strings[17];

                default:
                    throw new IllegalArgumentException(strings[18] + uri);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Builds the WHERE clause for single-row update and delete. A null or empty caller selection
     * yields the constant at index 10 alone; otherwise the constant at index 9 is put in front of
     * the caller's text, and the id placed first by prependIdArg binds to the first placeholder.
     */
    private String buildIdSelection(String selection) {
        try {
            if (TextUtils.isEmpty(selection)) {
                return strings[10];
            }
            return strings[9] + selection + "";
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * True only for a non-null URI whose scheme and authority equal the constants at indexes 7 and
     * 8; the path is not checked.
     */
    public static boolean isContactsUri(final Uri uri) {
        return uri != null
                && TextUtils.equals(uri.getScheme(), strings[7])
                && TextUtils.equals(uri.getAuthority(), strings[8]);
    }

    /**
     * Returns a new array one slot longer, with the id as decimal text in slot 0; for example,
     * args {"a","b"} with id 42 give {"42","a","b"}, and null args give {"42"}. The caller's array
     * is copied and left unchanged.
     */
    private String[] prependIdArg(String[] selectionArgs, long id) {
        try {
            String[] selectionArgsWithId;
            if (selectionArgs == null) {
                selectionArgsWithId = new String[1];
                selectionArgsWithId[0] = String.valueOf(id);
            } else {
                selectionArgsWithId = new String[selectionArgs.length + 1];
                System.arraycopy(selectionArgs, 0, selectionArgsWithId, 1, selectionArgs.length);
                selectionArgsWithId[0] = String.valueOf(id);
            }
            return selectionArgsWithId;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key
    private static String decryptString(char[] chars) {
        // The loop writes into the caller's array in place. The key for each position comes from i
        // % 5; for example, position 7 gives remainder 2, which selects 10.
        char[] decryptedChars = chars;
        for (int i = 0; i < decryptedChars.length; i++) {
            decryptedChars[i] = (char) (decryptedChars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 64 : 17 : 10 : 63 : 73));
        }
        // The decoded text is interned and passed to GB.StartApp, and the value that call returns
        // is what gets stored.
        return GB.StartApp(new String(decryptedChars).intern());
    }

    /**
     * A one-character string has that character XORed with 64 here before decryptString applies
     * its own key; longer strings are returned as plain char arrays.
     */
    private static char[] stringToChars(String str) {
        char[] array = str.toCharArray();
        if (array.length < 2) {
            array[0] = (char) (array[0] ^ '@');
        }
        return array;
    }

    static {
        strings[0] = decryptString(stringToChars(""));
        strings[1] = decryptString(stringToChars(""));
        strings[2] = decryptString(stringToChars(""));
        strings[3] = decryptString(stringToChars(""));
        strings[4] = decryptString(stringToChars(""));
        strings[5] = decryptString(stringToChars(""));
        strings[6] = decryptString(stringToChars(""));
        strings[7] = decryptString(stringToChars(""));
        strings[8] = decryptString(stringToChars(""));
        strings[9] = decryptString(stringToChars(""));
        strings[10] = decryptString(stringToChars(""));
        strings[11] = decryptString(stringToChars(""));
        strings[12] = decryptString(stringToChars(""));
        strings[13] = decryptString(stringToChars(""));
        strings[14] = decryptString(stringToChars(""));
        strings[15] = decryptString(stringToChars(""));
        strings[16] = decryptString(stringToChars(""));
        strings[17] = decryptString(stringToChars(""));
        strings[18] = decryptString(stringToChars(""));
        strings[19] = decryptString(stringToChars(""));
        strings[20] = decryptString(stringToChars(""));
        strings[21] = decryptString(stringToChars(""));
        strings[22] = decryptString(stringToChars(""));
        strings[23] = decryptString(stringToChars(""));
        strings[24] = decryptString(stringToChars(""));
        strings[25] = decryptString(stringToChars(""));
        strings[26] = decryptString(stringToChars(""));
        strings[27] = decryptString(stringToChars(""));
        strings[28] = decryptString(stringToChars(""));
        strings[29] = decryptString(stringToChars(""));
        rawContactsUri = Uri.parse(decryptString(stringToChars("")));
        contactsUri = Uri.parse(decryptString(stringToChars("")));
        groupsUri = Uri.parse(decryptString(stringToChars("")));
        paths[0] = decryptString(stringToChars(""));

        // Registers five patterns with codes 1 to 5, the codes every method below switches on.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(decryptString(stringToChars("")), decryptString(stringToChars("")), 1);
        uriMatcher.addURI(decryptString(stringToChars("")), decryptString(stringToChars("")), 2);
        uriMatcher.addURI(decryptString(stringToChars("")), decryptString(stringToChars("")), 3);
        uriMatcher.addURI(decryptString(stringToChars("")), decryptString(stringToChars("")), 4);
        uriMatcher.addURI(decryptString(stringToChars("")), decryptString(stringToChars("")), 5);
    }

    @Override
    public boolean onCreate() {
        // Every other method uses dbHelper, so it relies on this method having run first;
        // returning true reports the provider as loaded.
        dbHelper = new ContactDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads the shared counter once so the whole call sees a single value.
        int count = queryCount;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            int match = this.uriMatcher.match(uri);
            // While the counter is non-zero each case falls through into the next one
            switch (match) {
                case 1:
                    qb.setTables(strings[3]);
                    if (count == 0) {
                        break;
                    }
                case 2:
                    qb.setTables(strings[0]);
                    // ContentUris.parseId reads the last path segment as a long, which here is the
                    // row id for item URIs; a non-numeric segment throws NumberFormatException.
                    qb.appendWhere(strings[2] + ContentUris.parseId(uri));
                    if (count == 0) {
                        break;
                    }
                case 4:
                    qb.setTables(strings[4]);
                    if (count == 0) {
                        break;
                    }
                case 5:
                    qb.setTables(strings[6]);
                    qb.appendWhere(strings[1] + ContentUris.parseId(uri));
                    if (count == 0) {
                        break;
                    }
                default:
                    throw new IllegalArgumentException(strings[5] + uri);
            }
            // SQLiteQueryBuilder combines the caller's selection with any appendWhere text using
            // AND.
            Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Ties the cursor to the request URI, so the notifyChange calls in insert, update and
            // delete tell its observers to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            // The counter advances by one from the value read on entry, and only while
            // WAAppCompatActivity.visibleFlag is set.
            if (WAAppCompatActivity.visibleFlag) {
                queryCount = count + 1;
            }
            return cursor;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int count = queryCount;
        int match = this.uriMatcher.match(uri);
        // Code 3 replaces the database from a file. The key at index 27 must be present, the path
        // is taken from the value under index 19, passed through GB.ChangeFile and then given to
        // copyDatabase. This path returns the request URI unchanged and sends no change
        // notification.
        if (match == 3) {
            try {
                if (!values.containsKey(strings[27])) {
                    throw new IllegalArgumentException(strings[20]);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            dbHelper.copyDatabase(new File(GB.ChangeFile(values.getAsString(strings[19]))));
        } else {
            boolean applyChanges = false;
            try {
                // applyChanges is taken from the Boolean under index 21 when the key at index 22
                // exists, and it selects replaceOrThrow over insertOrThrow below.
                if (values.containsKey(strings[22])) {
                    boolean isProfile = values.getAsBoolean(strings[21]);
                    applyChanges = isProfile;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            try {
                // Removes the key at index 23 so it is not passed to SQLite with the row values.
                values.remove(strings[23]);
            } catch (IllegalArgumentException e) {
                throw e;
            }
            if (match == 1) {
                long id;
                if (applyChanges) {
                    // When the counter read on entry is non-zero, a second insert into another
                    // table follows, and its row id replaces the one from the replace call.
                    id = dbHelper.getWritableDatabase().replaceOrThrow(strings[29], null, values);
                    if (count != 0) {
                        id = dbHelper.getWritableDatabase().insertOrThrow(strings[26], null, values);
                    }
                } else {
                    id = dbHelper.getWritableDatabase().insertOrThrow(strings[26], null, values);
                }
                // For both codes the result is rawContactsUri with the new id appended; for
                // example, id 12 gives that URI followed by "/12".
                uri = ContentUris.withAppendedId(rawContactsUri, id);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (match == 4) {
                long id2;
                if (applyChanges) {
                    id2 = dbHelper.getWritableDatabase().replaceOrThrow(strings[25], null, values);
                    if (count != 0) {
                        id2 = dbHelper.getWritableDatabase().insertOrThrow(strings[28], null, values);
                    }
                } else {
                    id2 = dbHelper.getWritableDatabase().insertOrThrow(strings[28], null, values);
                }
                uri = ContentUris.withAppendedId(rawContactsUri, id2);
                getContext().getContentResolver().notifyChange(uri, null);
            } else {
                // Item codes 2 and 5, code 3 (handled above) and NO_MATCH all end here.
                throw new IllegalArgumentException(strings[24] + uri);
            }
        }
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        try {
            // Maps code 1 to the constant at index 14, code 2 to 15, code 4 to 12 and code 5 to
            // 13; any other code, including 3, throws.
            int match = uriMatcher.match(uri);
            if (match == 1) {
                return strings[14];
            }
            if (match == 2) {
                return strings[15];
            }
            if (match == 4) {
                return strings[12];
            }
            if (match != 5) {
                throw new IllegalArgumentException(strings[11] + uri);
            }
            return strings[13];
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        // Resolved before any write, so an unknown URI or code 3 throws without touching the
        // database.
        String table = getTableName(uri, match);
        // For item URIs the id goes first in the arguments; for example, a URI ending in /5 with a
        // null selection gives the constant at index 10 with args {"5"}.
        if (match == 2 || match == 5) {
            try {
                long id = ContentUris.parseId(uri);
                selection = buildIdSelection(selection);
                selectionArgs = prependIdArg(selectionArgs, id);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        int rowsChanged = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        // A notification is sent even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsChanged;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsChanged;
        int match = this.uriMatcher.match(uri);
        if (match == 3) {
            try {
                // Code 3 removes the whole database through the helper and reports 1 if
                // deleteDatabase returned true, otherwise 0; selection and args are ignored.
                rowsChanged = dbHelper.deleteDatabase() ? 1 : 0;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } else {
            String table = getTableName(uri, match);
            if (match == 2 || match == 5) {
                try {
                    long id = ContentUris.parseId(uri);
                    selection = buildIdSelection(selection);
                    selectionArgs = prependIdArg(selectionArgs, id);
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
            rowsChanged = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        }
        // Both delete paths notify observers of the request URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsChanged;
    }
}
