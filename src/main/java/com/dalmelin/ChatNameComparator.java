/*
 * Orders ContactRecord objects using App.contactStore.isSpecialJid and display names resolved with
 * the stored Context. compare only casts and delegates, so any element that is not a ContactRecord
 * throws ClassCastException.
 */
package com.dalmelin;

import android.content.Context;

import java.util.Comparator;

public class ChatNameComparator implements Comparator {
    private final Context context;

    public ChatNameComparator(final Context context) {
        this.context = context;
    }

    @Override
    public int compare(final Object first, final Object second) {
        return this.compareChats((ContactRecord)first, (ContactRecord)second);
    }

    // Contacts whose jid matches are sorted last; names starting with a letter come before the rest.
    public int compareChats(final ContactRecord contact1, final ContactRecord contact2) {
        // If both records are special the result is 0. If only the first is special the result is
        // 1, and if only the second is, -1. Otherwise names within the same group compare
        // case-insensitively, so "bob" precedes "Carl" and "zoe" precedes "#1".
        if (!App.contactStore.isSpecialJid(contact1.rawJid)) {
            if (App.contactStore.isSpecialJid(contact2.rawJid)) {
                return -1;
            }
            final String displayName = contact1.getDisplayName(this.context);
            final String displayName2 = contact2.getDisplayName(this.context);
            final boolean b = displayName.length() > 0 && Character.isLetter(displayName.charAt(0));
            final boolean b2 = displayName2.length() > 0 && Character.isLetter(displayName2.charAt(0));
            if (b == b2) {
                return displayName.compareToIgnoreCase(displayName2);
            }
            if (b) {
                return -1;
            }
        } else if (App.contactStore.isSpecialJid(contact2.rawJid)) {
            return 0;
        }
        return 1;
    }
}
