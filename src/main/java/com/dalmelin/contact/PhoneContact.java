/*
 * Represents one phone number read from the Android contacts provider, or a SIM entry. The static
 * initializer fills three string tables and picks a query projection by SDK level. queryByCriteria
 * and queryByNumber return cursors over the Phone content URI using that projection, and
 * fromCursor turns the current row into a PhoneContact, returning null for numbers that fail
 * isGlobalPhoneNumber. loadFullName queries the Data table at most once per successful query and
 * caches the result. equals compares all six final fields, while hashCode uses only id, type and
 * number, so equal objects still hash alike.
 */
package com.dalmelin.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.Log;

public class PhoneContact {
    /**
     * Twelve entries, used by index as log text, gating keys, the NullPointerException message and
     * the selection and column names for the queries below.
     */
    private static final String[] strings;
    /**
     * Five column names; this table is used as the projection before Honeycomb.
     */
    private static final String[] legacyProjection;
    /**
     * Six column names; the sixth is read as the nickname by fromCursor.
     */
    private static final String[] modernProjection;
    /**
     * Set once in the static block. It controls whether fromCursor reads column 5 and whether the
     * constructor takes fullName straight from nickname.
     */
    private static boolean useExtendedName;

    private static final String[] projection;
    private final long id;
    private final int type;
    private final String displayName;
    private final String phoneNumber;
    private final String label;
    private final String nickname;
    /**
     * Cached by loadFullName; stays null until a query or the constructor supplies a value.
     */
    private String fullName;
    /**
     * Once true, loadFullName returns fullName without querying again.
     */
    private boolean fullNameLoaded;

    static {
        int jNotes = -1;  // which encoded string is decoded next
        int encIdx = 0;   // slot of the array being filled
        String[] names = new String[12];
        String encoding = "";
        boolean changeProjection = true;
        String[] decodedStrings = null;
        String[] decodedLegacy = null;
        String[] decodedModern = null;

        // Each pass converts the current encoding into one name, then advances jNotes and encIdx.
        // In total 23 passes fill a 12-slot, a 5-slot and a 6-slot array before the labelled break
        // exits.
        decode:
        while (true) {
            // each string is XOR-encoded with a five-value key before it is passed to GB.StartApp
            char[] chars = encoding.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            String name = GB.StartApp(new String(chars).intern());

            // Because jNotes starts at -1, the first pass takes the default branch and fills slot
            // 0 of the 12-slot array. Cases 0 to 9 then fill slots 1 to 10.
            switch (jNotes) {
                case 0:
                    names[encIdx] = name;
                    jNotes = 1;
                    encIdx = 2;
                    encoding = "";
                    continue;
                case 1:
                    names[encIdx] = name;
                    jNotes = 2;
                    encIdx = 3;
                    encoding = "";
                    continue;
                case 2:
                    names[encIdx] = name;
                    jNotes = 3;
                    encIdx = 4;
                    encoding = "";
                    continue;
                case 3:
                    names[encIdx] = name;
                    jNotes = 4;
                    encIdx = 5;
                    encoding = "";
                    continue;
                case 4:
                    names[encIdx] = name;
                    jNotes = 5;
                    encIdx = 6;
                    encoding = "";
                    continue;
                case 5:
                    names[encIdx] = name;
                    jNotes = 6;
                    encIdx = 7;
                    encoding = "";
                    continue;
                case 6:
                    names[encIdx] = name;
                    jNotes = 7;
                    encIdx = 8;
                    encoding = "";
                    continue;
                case 7:
                    names[encIdx] = name;
                    jNotes = 8;
                    encIdx = 9;
                    encoding = "";
                    continue;
                case 8:
                    names[encIdx] = name;
                    jNotes = 9;
                    encIdx = 10;
                    encoding = "";
                    continue;
                case 9:
                    names[encIdx] = name;
                    jNotes = 10;
                    encIdx = 11;
                    encoding = "";
                    continue;
                // Slot 11 completes the first table, which becomes strings; a fresh 5-slot array
                // is started at index 0.
                case 10:
                    names[encIdx] = name;
                    decodedStrings = names;
                    names = new String[5];
                    jNotes = 11;
                    encIdx = 0;
                    encoding = "";
                    continue;
                case 11:
                    names[encIdx] = name;
                    jNotes = 12;
                    encIdx = 1;
                    encoding = "";
                    continue;
                case 12:
                    names[encIdx] = name;
                    jNotes = 13;
                    encIdx = 2;
                    encoding = "";
                    continue;
                case 13:
                    names[encIdx] = name;
                    jNotes = 14;
                    encIdx = 3;
                    encoding = "";
                    continue;
                case 14:
                    names[encIdx] = name;
                    jNotes = 15;
                    encIdx = 4;
                    encoding = "";
                    continue;
                // Slot 4 completes the legacy projection, and a 6-slot array is started for the
                // modern one.
                case 15:
                    names[encIdx] = name;
                    decodedLegacy = names;
                    names = new String[6];
                    jNotes = 16;
                    encIdx = 0;
                    encoding = "";
                    continue;
                case 16:
                    names[encIdx] = name;
                    jNotes = 17;
                    encIdx = 1;
                    encoding = "";
                    continue;
                case 17:
                    names[encIdx] = name;
                    jNotes = 18;
                    encIdx = 2;
                    encoding = "";
                    continue;
                case 18:
                    names[encIdx] = name;
                    jNotes = 19;
                    encIdx = 3;
                    encoding = "";
                    continue;
                case 19:
                    names[encIdx] = name;
                    jNotes = 20;
                    encIdx = 4;
                    encoding = "";
                    continue;
                case 20:
                    names[encIdx] = name;
                    jNotes = 21;
                    encIdx = 5;
                    encoding = "";
                    continue;
                // Filling slot 5 completes the modern projection, and the loop ends here.
                case 21:
                    names[encIdx] = name;
                    decodedModern = names;
                    break decode;
                default:
                    names[encIdx] = name;
                    jNotes = 0;
                    encIdx = 1;
                    encoding = "";
                    continue;
            }
        }

        strings = decodedStrings;
        legacyProjection = decodedLegacy;
        modernProjection = decodedModern;

        // On Honeycomb or later the six-column projection is used and the nickname column is read;
        // earlier releases use five columns and leave it unread.
        changeProjection = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);

        useExtendedName = changeProjection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            projection = modernProjection;
        }
        else{
            projection = legacyProjection;
        }
    }

    /**
     * Returns null without querying when App.instance.getVersion(strings[8]) is nonzero. Otherwise
     * it queries Phone.CONTENT_URI with the filter's where clause and arguments and no sort order,
     * logging the row count when a cursor comes back. The resolver may also return null. The
     * caller owns any returned cursor and must close it.
     */
    @Nullable
    static Cursor queryByCriteria(ContactFilter criteria, String logPrefix) {
        Cursor cursor = null;
        if (App.instance.getVersion(strings[8]) != 0) {
            Log.i(strings[10]);
            return cursor;
        }
        Log.i(strings[11]);
        cursor = App.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, criteria.getWhereClause(), criteria.getWhereArgs(), null);
        Log.i(strings[9]);
        if (cursor != null) {
            Log.i(logPrefix + criteria.name() + "" + cursor.getCount());
        }
        return cursor;
    }

    /**
     * Uses the same gate, keyed by strings[1], with strings[3] as the selection and number as its
     * single argument. It can return null like queryByCriteria, and the caller must close a
     * returned cursor.
     */
    static Cursor queryByNumber(String number, String logPrefix) {
        Cursor cursor = null;
        if (App.instance.getVersion(strings[1]) != 0) {
            Log.i(logPrefix + number + strings[2]);
            return cursor;
        }
        cursor = App.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, strings[3], new String[]{number}, null);
        if (cursor != null) {
            Log.i(logPrefix + number + "" + cursor.getCount());
        }
        return cursor;
    }

    /**
     * stripSeparators removes non-dialable characters first, so "555-123 4567" is checked as
     * "5551234567". Numbers that fail isGlobalPhoneNumber yield null. Valid ones get id -2, type
     * 0, the contact_sim string as label and no nickname.
     */
    static PhoneContact createSimContact(Context context, String displayName, String phoneNumber) {
        String number = PhoneNumberUtils.stripSeparators(phoneNumber);
        PhoneContact contact = null;
        if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            contact = new PhoneContact(-2, displayName, number, 0, context.getString(R.string.contact_sim), null);
        }
        return contact;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must already have moved it onto
     * a row. Column indexes follow the projection order: 0 id, 1 display name, 2 number, 3 type, 4
     * label, and 5 nickname only when the six-column projection is active.
     */
    static PhoneContact fromCursor(Cursor cursor) {
        String number = PhoneNumberUtils.stripSeparators(cursor.getString(2));
        PhoneContact contact = null;
        if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            contact = new PhoneContact(cursor.getLong(0), cursor.getString(1), number, cursor.getInt(3), cursor.getString(4), useExtendedName ? cursor.getString(5) : null);
        }
        return contact;
    }

    /**
     * Both bounds are inclusive: 5 characters passes, 4 or 21 fail. A null number throws
     * NullPointerException.
     */
    public static boolean isValidNumberLength(String number) {
        int length = number.length();
        return 5 <= length && number.length() <= 20;
    }

    /**
     * A null phoneNumber throws NullPointerException with strings[0] as its message. With
     * useExtendedName set, fullName is seeded from nickname and marked loaded, so loadFullName
     * never queries for such contacts.
     */
    private PhoneContact(long id, String displayName, String phoneNumber, int type, String label, String nickname) {
        if (phoneNumber == null) {
            throw new NullPointerException(strings[0]);
        }

        this.id = id;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.label = label;
        this.nickname = nickname;
        this.fullNameLoaded = useExtendedName;
        
        if (useExtendedName) {
            this.fullName = nickname;
        }
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int getType() {
        return this.type;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Comparing exact classes means an instance never equals an instance of a subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }

        PhoneContact other = (PhoneContact) obj;
        return getId() == other.getId() &&
               TextUtils.equals(getDisplayName(), other.getDisplayName()) &&
               TextUtils.equals(getPhoneNumber(), other.getPhoneNumber()) &&
               getType() == other.getType() &&
               TextUtils.equals(getLabel(), other.getLabel()) &&
               TextUtils.equals(getNickname(), other.getNickname());
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the cached value once fullNameLoaded is set. Otherwise it queries
     * ContactsContract.Data for two columns, with this contact's id and strings[4] as the
     * selection arguments.
     */
    public String loadFullName() {
        String familyName;
        String givenName;
        ContentResolver resolver;
        Cursor cursor;
        int guard = ContactSyncer.jumpGuard;
        if (this.fullNameLoaded) {
            return this.fullName;
        }
        cursor = null;
        String projection[] = new String[]{strings[6], strings[7]};
        String[] selectionArgs = new String[]{Long.toString(this.getId()), strings[4]};
        try {

            String where = strings[5];
            resolver = App.contentResolver;
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
            // The assignment inside the condition marks the name loaded as soon as a cursor
            // exists, even when it has no rows, so an empty result is not retried and fullName
            // stays as it was. A null cursor leaves the flag false, so the next call queries
            // again.
            if (cursor != null && (this.fullNameLoaded = true) && cursor.moveToNext()) {
                familyName = cursor.getString(0);
                givenName = cursor.getString(1);
                if (TextUtils.isEmpty(givenName) || TextUtils.isEmpty(familyName) || guard != 0) {
                    if (!TextUtils.isEmpty(givenName)) {
                        this.fullName = givenName;
                    }
                    if (!TextUtils.isEmpty(familyName)) {
                        this.fullName = familyName;
                    }
                } else {
                    // Given and family names are joined with one space, e.g. given "X" and family
                    // "Y" produce "X Y". When only one of them is non-empty, that one becomes
                    // fullName.
                    this.fullName = givenName + " " + familyName;
                }
            }

        } finally {
            // The finally block closes the cursor even when query or getString throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return this.fullName;
    }

    /**
     * Folds the 64-bit id as high*31 + low, then mixes in type and the number's hash, all with
     * multiplier 31. For id 1 and type 2 this gives (0*31+1)*31+2 = 33, then 33*31 = 1023, plus
     * the number's hashCode.
     */
    @Override
    public int hashCode() {
        int guard = ContactSyncer.jumpGuard;
        int highHash = (int)(this.id >>> 32);
        int hash = (int)(this.id);
        hash = highHash * 31 + hash;
        hash = hash * 31 + this.type;
        hash = hash * 31;
        hash += getPhoneNumber() == null ? 
            0 : getPhoneNumber().hashCode();
        if (WAAppCompatActivity.flowToggle) {
            guard++;
            ContactSyncer.jumpGuard = guard;
        }
        return hash;
    }
}
