/*
 * Background step that syncs contacts in either interactive full or interactive delta mode. The
 * resulting ContactList is then posted back through the picker's handler inside a
 * ContactSyncResultRunnable.
 */
package com.dalmelin;

import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;

class ContactLoadRunnable implements Runnable {
    final ContactPicker picker;
    final boolean fullSync;

    ContactLoadRunnable(ContactPicker contactPicker, boolean fullSync) {
        this.picker = contactPicker;
        this.fullSync = fullSync;
    }

    public void run() {
        // With logLevel at 1 or more, indexContacts runs both before and after the sync call.
        if (App.logLevel >= 1) {
            ContactPicker.indexContacts(this.picker);
        }
        ContactList syncContactsIfNeeded = ContactSyncer.syncContactsIfNeeded(this.picker.getApplicationContext(), this.fullSync ? SyncMode.INTERACTIVE_FULL : SyncMode.INTERACTIVE_DELTA);
        if (App.logLevel >= 1) {
            ContactPicker.indexContacts(this.picker);
        }
        // Posting moves delivery of the result onto the thread that owns the picker's handler.
        ContactPicker.getHandler(this.picker).post(new ContactSyncResultRunnable(this, syncContactsIfNeeded));
    }
}
