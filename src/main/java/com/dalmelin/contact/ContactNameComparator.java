/*
 * Orders PhoneContacts by label, or by display name when the label is empty, using a locale
 * collator, and breaks ties by phone number; a contact with no sort key or no number goes after
 * one that has it.
 */
package com.dalmelin.contact;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

public class ContactNameComparator implements Comparator {
    /**
     * A null contact gives a null key, so null contacts sort with the keyless ones, last.
     */
    private String getSortKey(PhoneContact contact) {
        if (contact == null) {
            return null;
        }
        if (!TextUtils.isEmpty(contact.getLabel())) {
            return contact.getLabel();
        }
        return contact.getDisplayName();
    }

    public int compareContacts(PhoneContact contact1, PhoneContact contact2) {
        int compared = 0;
        String name1 = getSortKey(contact1);
        String name2 = getSortKey(contact2);
        if (name1 == null && name2 == null) {
            return 0;
        }
        if (name1 == null) {
            return 1;
        }
        if (name2 == null) {
            return -1;
        }
        // Strength 0 is PRIMARY and decomposition 1 is CANONICAL_DECOMPOSITION, so "Éva" and "eva"
        // compare equal and fall through to the number check.
        Collator collate = Collator.getInstance();
        collate.setStrength(0);
        collate.setDecomposition(1);
        compared = collate.compare(name1, name2);
        if (compared != 0) {
            return compared;
        }
        // Both contacts are non-null here because both of their keys were non-null.
        if (contact1.getPhoneNumber() == null && contact2.getPhoneNumber() == null) {
            return 0;
        }
        if (contact1.getPhoneNumber() == null) {
            return 1;
        }
        if (contact2.getPhoneNumber() == null) {
            return -1;
        }
        // Plain String order, so "+15" sorts before "015" because '+' comes before the digits.
        return contact1.getPhoneNumber().compareTo(contact2.getPhoneNumber());
    }

    @Override
    public int compare(Object x0, Object x1) {
        // Casts directly, so an argument that is not a PhoneContact throws ClassCastException.
        return compareContacts((PhoneContact) x0, (PhoneContact) x1);
    }
}
