package com.dalmelin;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

public class ContactNameComparator implements Comparator {
    private final Context context;

    public ContactNameComparator(Context context2) {
        this.context = context2;
    }

    private static String getDisplayName(Context context2, ContactRecord contactRecord) {
        if (contactRecord == null) {
            return null;
        }
        if (contactRecord.fullName == null || contactRecord.fullName.length() <= 0) {
            return contactRecord.getDisplayName(context2);
        }
        return contactRecord.fullName;
    }

    public int compareContacts(ContactRecord a, ContactRecord b) {
        String aName = getDisplayName(this.context, a);
        String bName = getDisplayName(this.context, b);
        if (aName == null && bName == null) {
            return 0;
        }
        if (aName == null) {
            return 1;
        }
        if (bName == null) {
            return -1;
        }
        Collator collator = Collator.getInstance();
        collator.setStrength(0);
        collator.setDecomposition(1);
        int cmpRes = collator.compare(aName, bName);
        if (cmpRes != 0) {
            return cmpRes;
        }
        if (a.rawJid == null && b.rawJid == null) {
            return 0;
        }
        if (a.rawJid == null) {
            return 1;
        }
        if (b.rawJid == null) {
            return -1;
        }
        return a.rawJid.compareTo(b.rawJid);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareContacts((ContactRecord) lhs, (ContactRecord) rhs);
    }
}
