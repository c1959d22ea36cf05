/*
 * Turns a tap on a contact row into an invite for that contact by passing the adapter's fragment
 * and the stored contact record to ContactsFragment.inviteNonWaContact.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ContactsClickListener extends DebouncedClickListener {

    final ContactPickerAdapter2 adapter;
    final ContactRecord contact;

    ContactsClickListener(ContactPickerAdapter2 adapter, ContactRecord contact) {
        super();
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onDebouncedClick(View view) {
        ContactsFragment.inviteNonWaContact(adapter.fragment, contact);
    }
}
