/*
 * Orders CountedSource entries for the message details list. Larger size comes first, then an
 * entry with a null key sorts after one with a key. Then contacts with a non-empty display name
 * precede those without, and ContactNameComparator decides the rest. Contacts are looked up by key
 * in App.contactStore.
 */
package com.dalmelin;

import android.text.TextUtils;

import java.util.Comparator;

class MessageDetailsComparator implements Comparator {
    final MessageDetailsActivity activity;
    ContactNameComparator nameComparator;

    MessageDetailsComparator(MessageDetailsActivity messageDetailsActivity) {
        this.activity = messageDetailsActivity;
        this.nameComparator = new ContactNameComparator(this.activity.getApplicationContext());
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareEntries((CountedSource) obj, (CountedSource) obj2);
    }

    public int compareEntries(CountedSource countedSource, CountedSource countedSource2) {
        boolean hasName2 = false;
        // The arguments are swapped so the bigger size comes first. Sizes 3 and 5 give
        // Integer.compare(5, 3) = 1, which places the size-5 entry ahead.
        int result = Integer.compare(countedSource2.size(), countedSource.size());
        if (result != 0) {
            return result;
        }
        // A null key sorts after a non-null one, and the size tie is already settled above.
        if (countedSource.key == null) {
            return 1;
        }
        if (countedSource2.key == null) {
            return -1;
        }
        ContactRecord contactByJid = App.contactStore.getContactByJid(countedSource.key);
        ContactRecord contactByJid2 = App.contactStore.getContactByJid(countedSource2.key);
        boolean hasName = !TextUtils.isEmpty(contactByJid.displayName) ? true : hasName2;
        if (!TextUtils.isEmpty(contactByJid2.displayName)) {
            hasName2 = true;
        }
        // Contacts with a display name sort first
        if (hasName != hasName2) {
            // When exactly one side has a name, the named contact returns -1, which puts it first.
            return hasName ? -1 : 1;
        }
        return this.nameComparator.compareContacts(contactByJid, contactByJid2);
    }
}
