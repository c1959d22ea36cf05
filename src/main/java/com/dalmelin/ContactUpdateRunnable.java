package com.dalmelin;

import com.dalmelin.contact.ContactSyncer;

/**
 * Asks the server about a contact just linked to the address book, then ends the sync its linker began
 * (see {@link ContactCacheManager}) and lets the screens show the contact again.
 */
class ContactUpdateRunnable implements Runnable {
    final ContactCacheManager manager;
    final Contact contact;

    ContactUpdateRunnable(ContactCacheManager manager, Contact contact) {
        this.manager = manager;
        this.contact = contact;
    }

    @Override
    public void run() {
        try {
            ContactSyncer.syncSingleContact(this.contact);
        } finally {
            ContactSyncer.tryEndSync();
        }
        App.notifyAteListeners(this.contact.rawJid);
    }
}
