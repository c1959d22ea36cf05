/*
 * Gives each choice a selection and its argument for the contacts query. VISIBLE_ONLY and
 * INVISIBLE_ONLY match IN_VISIBLE_GROUP against "1" or "0", and BOTH adds no condition at all.
 */
package com.dalmelin.contact;

import android.provider.ContactsContract;

/** Which address-book contacts a query counts: those in a visible group, the others, or both. */
public enum ContactFilter {
    VISIBLE_ONLY("1"),
    INVISIBLE_ONLY("0"),
    BOTH(null);

    private final String visible;

    ContactFilter(String visible) {
        this.visible = visible;
    }

    /** The selection of the phone-number query, or null for all numbers. */
    public String getWhereClause() {
        // The "?" is filled by getWhereArgs, so the two must always be passed together; for BOTH
        // both are null.
        return visible == null ? null : ContactsContract.Contacts.IN_VISIBLE_GROUP + " = ?";
    }

    public String[] getWhereArgs() {
        return visible == null ? null : new String[]{visible};
    }
}
