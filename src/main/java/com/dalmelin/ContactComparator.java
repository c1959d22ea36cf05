/*
 * Compares ContactRecord items for sorting by looking up each contact's last message time in
 * App.messageStore, and falls back to locale-aware collation of display names when neither contact
 * has messages.
 */
package com.dalmelin;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

public class ContactComparator implements Comparator {
    private final Context context;

    public ContactComparator(Context context) {
        super();
        this.context = context;
    }

    // Contacts with recent messages come first, newest first; the rest are sorted by name.
    public int compareContacts(ContactRecord first, ContactRecord second) {
        // A contact with no messages maps to time 0, so 0 stands for no recent activity in every
        // branch below.
        long firstTime = (!App.messageStore.hasMessages(first.rawJid) ? 0 : App.messageStore.getLastMessageTime(first.rawJid));
        long secondTime = (!App.messageStore.hasMessages(second.rawJid) ? 0 : App.messageStore.getLastMessageTime(second.rawJid));
        int result = 0;
        if((firstTime == 0) && (secondTime == 0)) {
            Collator collator = Collator.getInstance();
            // Strength 0 is Collator.PRIMARY and decomposition 1 is CANONICAL_DECOMPOSITION, so
            // names that differ only in case or accents compare equal.
            collator.setStrength(0);
            collator.setDecomposition(1);
            result = collator.compare(first.getDisplayName(this.context), second.getDisplayName(this.context));
        }
        else if(firstTime == 0) {
            result = 1;
        }
        else if(secondTime == 0) {
            result = -1;
        }
        else if(firstTime == secondTime) {
            // Equal times fall back to String.compareTo, which is case-sensitive, unlike the
            // collator.
            return first.getDisplayName(this.context).compareTo(second.getDisplayName(this.context));
        }
        else if(firstTime < secondTime) {
            result = 1;
        }
        else {
            result = -1;
        }

        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareContacts(((ContactRecord)first), ((ContactRecord)second));
    }
}
