/*
 * Synchronizes contacts through ContactSyncer, choosing INTERACTIVE_FULL when fullSync is set and
 * INTERACTIVE_DELTA otherwise. It then posts the resulting list, wrapped in a
 * ContactsLoadedCallback, to the fragment's UI handler.
 */
package com.dalmelin;

import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;

class ContactsLoader implements Runnable {
    final ContactsFragment fragment;
    final boolean fullSync;

    ContactsLoader(ContactsFragment fragment, boolean fullSync) {
        this.fragment = fragment;
        this.fullSync = fullSync;
    }

    @Override
    public void run() {
        ContactList contacts = ContactSyncer.syncContactsIfNeeded(this.fragment.getContext(), this.fullSync ? SyncMode.INTERACTIVE_FULL : SyncMode.INTERACTIVE_DELTA);
        ContactsFragment.getUiHandler(this.fragment).post(new ContactsLoadedCallback(this, contacts));
    }
}
