/*
 * Gathers phone contacts through PhoneContact queries, adds entries built by createSimContact from
 * a separate content URI on one device make, and groups them by phone number. getContactsByKey
 * puts the scoped query results and the device-specific list into one HashSet, so duplicates
 * collapse only as far as PhoneContact equality allows, then buckets them into lists keyed by
 * number. Each loop reads ContactSyncer.jumpGuard once on entry, and a nonzero value stops it
 * after its first row. Every cursor is closed in a finally block whatever the outcome.
 */
package com.dalmelin.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactLoader {

    /**
     * Filled once when the class loads and read by fixed index: 0 is the URI, 1 the manufacturer
     * to match, 2 and 3 column names, 4 and 5 log text, and 6 to 8 the second argument of the
     * PhoneContact queries.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is decoded and interned before GB.StartApp is applied, and the result is
            // stored at the same index, so the array order must be kept.
            decoded[index] = GB.StartApp(decode(encoded[index]).intern());
        }
        strings = decoded;
    }

    // XORs each char with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by i % 5, so position 7 uses the case 2 value; running decode
            // twice gives back the input because XOR undoes itself.
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars);
    }

    /**
     * Reads only the first matching row and returns null for a null number, a null cursor or no
     * match.
     */
    public static PhoneContact getContact(String toNumber) {
        if (toNumber != null) {
            Cursor cursor = null;
            try {
                cursor = PhoneContact.queryByNumber(toNumber, strings[6]);
                if (cursor != null && cursor.moveToNext()) {
                    return PhoneContact.fromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than zero when the query gives no cursor, so callers must check for
     * null.
     */
    public static Integer countContacts(ContactFilter criteria) {
        Integer count = null;
        Cursor cursor = null;
        try {
            cursor = PhoneContact.queryByCriteria(criteria, strings[7]);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * The result maps each phone number to the list of contacts that share it.
     */
    public static Map getContactsByKey(Context context) {
        Set localContacts = new HashSet();
        localContacts.addAll(loadContactsForScope(context));
        localContacts.addAll(loadDeviceContacts(context));
        return groupByKey(localContacts);
    }

    private static Map groupByKey(Set contacts) {
        Map singlePhoneNumberContacts = new HashMap();
        int jumpCheck = ContactSyncer.jumpGuard;
        for (PhoneContact contact : (Set<PhoneContact>) contacts) {
            // A bucket is created the first time a number is seen; HashMap accepts a null key, so
            // contacts without a number share one bucket.
            if (!singlePhoneNumberContacts.containsKey(contact.getPhoneNumber())) {
                singlePhoneNumberContacts.put(contact.getPhoneNumber(), new ArrayList());
            }
            ((List) singlePhoneNumberContacts.get(contact.getPhoneNumber())).add(contact);
            if (jumpCheck != 0) {
                break;
            }
        }
        return singlePhoneNumberContacts;
    }

    private static Set loadDeviceContacts(Context context) {
        int jumpCheck = ContactSyncer.jumpGuard;
        Set singlePhoneNumberContacts = new HashSet();
        // The extra URI is read only on the matching manufacturer; on other devices an empty set
        // is returned.
        if (Build.MANUFACTURER.equalsIgnoreCase(strings[1])) {
            Log.i(strings[4]);
            Cursor cursor = null;
            try {
                // Any exception here, including one from getColumnIndex on a null cursor, is
                // caught and logged, and contacts added before it are kept.
                cursor = App.contentResolver.query(Uri.parse(strings[0]), null, null, null, null);
                int nameCol = cursor.getColumnIndex(strings[2]);
                int phoneCol = cursor.getColumnIndex(strings[3]);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameCol);
                    String phoneNumber = cursor.getString(phoneCol);
                    // Rows without a number are skipped, while a null name is passed through to
                    // createSimContact.
                    if (phoneNumber != null) {
                        PhoneContact contact = PhoneContact.createSimContact(context, name, phoneNumber);
                        if (contact != null) {
                            singlePhoneNumberContacts.add(contact);
                        }
                    }
                    if (jumpCheck != 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                Log.w(strings[5] + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return singlePhoneNumberContacts;
    }

    /**
     * Rows that fromCursor turns into null are left out of the set.
     */
    public static Set loadContacts(ContactFilter criteria) {
        int jumpCheck = ContactSyncer.jumpGuard;
        Set lookupContacts = new HashSet();
        Cursor cursor = null;
        try {
            cursor = PhoneContact.queryByCriteria(criteria, strings[8]);
            if (cursor != null) {
                // The loop normally ends by returning when moveToNext fails; the while condition
                // ends it after one row only when jumpGuard is nonzero.
                do {
                    if (!cursor.moveToNext()) {
                        return lookupContacts;
                    }
                    PhoneContact contact = PhoneContact.fromCursor(cursor);
                    if (contact != null) {
                        lookupContacts.add(contact);
                    }
                } while (jumpCheck == 0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lookupContacts;
    }

    private static Set loadContactsForScope(Context context) {
        // Uses BOTH once setup is done and VISIBLE_ONLY before that.
        return loadContacts(App.isSetupDone(context) ? ContactFilter.BOTH : ContactFilter.VISIBLE_ONLY);
    }
}
