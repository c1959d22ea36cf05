/*
 * Filters the contact list that ContactPickerAdapter2's fragment shows. performFiltering runs on
 * the Filter's worker thread and gets matches from ContactsFragment.filterContacts. publishResults
 * runs on the UI thread, stores the query and normalized search terms, and replaces the displayed
 * contacts with the matches. It then refreshes the empty views and notifies the adapter.
 */
package com.dalmelin;

import android.widget.Filter;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class ContactsFilter extends Filter {
    private static final String logTag;
    final ContactPickerAdapter2 adapter;

    // Decodes the string constant.
    static {
        // Same position-modulo-5 XOR scheme as the other constant tables, with this class's own
        // keys.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    private ContactsFilter(ContactPickerAdapter2 contactPickerAdapter2) {
        this.adapter = contactPickerAdapter2;
    }

    /**
     * Only the adapter is kept; the listener argument does not affect filtering.
     */
    ContactsFilter(ContactPickerAdapter2 contactPickerAdapter2, ContactsInviteListener ignored) {
        this(contactPickerAdapter2);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        try {
            // The fragment is read through the adapter on each call, so filtering always follows
            // the adapter's current fragment.
            ArrayList filterContacts = ContactsFragment.filterContacts(this.adapter.fragment, charSequence);
            filterResults.values = filterContacts;
            filterResults.count = filterContacts.size();
        } catch (Exception e) {
            Log.errorWithException(logTag, e);
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // When the fragment has no contacts at all, the query, search results and displayed list
        // are left as they are. Empty views and the adapter are still refreshed.
        if (!ContactsFragment.getContacts(this.adapter.fragment).isEmpty()) {
            ContactsFragment.setSearchQuery(this.adapter.fragment, charSequence);
            ContactsFragment contactsFragment = this.adapter.fragment;
            // A null constraint is passed on as null rather than as the text "null".
            String query = charSequence == null ? null : charSequence.toString();
            ContactsFragment.setSearchResults(contactsFragment, MessageStore.normalizeQuery(query));
            // Clearing before addAll replaces the displayed list with the filter results instead
            // of adding to it.
            ContactsFragment.getDisplayedContacts(this.adapter.fragment).clear();
            ContactsFragment.getDisplayedContacts(this.adapter.fragment).addAll((ArrayList) filterResults.values);
        }
        ContactsFragment.updateEmptyViews(this.adapter.fragment);
        this.adapter.notifyDataSetChanged();
    }
}
