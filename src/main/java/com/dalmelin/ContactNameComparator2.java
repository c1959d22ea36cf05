/*
 * Orders contact records by their display name, which is looked up through the stored Context.
 * Names whose first character is a letter come before all other names. Within each of those two
 * groups, names compare case-insensitively.
 */
package com.dalmelin;

import android.content.Context;

import java.util.Comparator;

public class ContactNameComparator2 implements Comparator {

    private final Context context;

    public ContactNameComparator2(Context context2) {
        this.context = context2;
    }

    public int compareNames(ContactRecord contactRecord, ContactRecord contactRecord2) {
        boolean z;
        String displayName = contactRecord.getDisplayName(this.context);
        String displayName2 = contactRecord2.getDisplayName(this.context);
        // An empty name counts as not starting with a letter, so it sorts with names that begin
        // with a digit or symbol. For example, "alice" vs "Bob" compares case-insensitively and
        // gives a negative value, while "Bob" vs "#tag" gives -1.
        boolean z2 = displayName.length() > 0 && Character.isLetter(displayName.charAt(0));
        if (displayName2.length() <= 0 || !Character.isLetter(displayName2.charAt(0))) {
            z = false;
        } else {
            z = true;
        }
        if (z2 == z) {
            return displayName.compareToIgnoreCase(displayName2);
        }
        // Names starting with a letter sort first
        if (z2) {
            return -1;
        }
        return 1;
    }

    /**
     * Raw Comparator entry point; it throws ClassCastException if either object is not a
     * ContactRecord.
     */
    public int compare(Object obj, Object obj2) {
        return compareNames((ContactRecord) obj, (ContactRecord) obj2);
    }
}
