/*
 * Starts a single-contact selection on long press. For a phonebook contact that BlockListManager
 * does not report as pending, it replaces the fragment's selection map with one holding just that
 * contact, enters action mode and updates the mode's title.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ContactsLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactsFragment fragment;

    ContactsLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The adapter index is one less than the list position; for example, position 3 reads
        // adapter item 2.
        int pos = position - 1;
        if (pos < ContactsFragment.getAdapter(this.fragment).getCount()) {
            ContactRecord contact = ContactsFragment.getAdapter(this.fragment).getContact(pos);
            if (contact.inPhonebook) {
                if (BlockListManager.isPending(contact.rawJid)) {
                    // Returning false leaves the press unhandled; every other path consumes it,
                    // including rows past the adapter's end and non-phonebook contacts.
                    return false;
                }
                // A fresh map drops any earlier selection, so long press always begins with
                // exactly one contact keyed by its raw jid.
                ContactsFragment.setSelectedContacts(this.fragment, new HashMap());
                ContactsFragment.getSelectedContacts(this.fragment).put(contact.rawJid, contact);
                this.fragment.startActionMode();
                ContactsFragment.updateActionModeTitle(this.fragment);
            }
        }
        return true;
    }
}
