/*
 * Resets a contact's stored state. It zeroes the photo-check timestamp and saves the contact, then
 * clears failure and error records keyed by its raw JID. Only after all of that does it post a
 * ConnectionRetryRunnable to the app handler.
 */
package com.dalmelin;

class ContactResetRunnable
implements Runnable {
    final MessageEventHandler owner;
    final ContactRecord contact;

    ContactResetRunnable(MessageEventHandler axolotlKeyUtil, ContactRecord contactRecord) {
        this.owner = axolotlKeyUtil;
        this.contact = contactRecord;
    }

    @Override
    public void run() {
        this.contact.lastPhotoCheck = 0L;
        App.contactStore.updateContact(this.contact);
        App.communicationFailures.resetFor(this.contact.rawJid);
        App.errorLogger.clearFor(this.contact.rawJid);
        App.instance.getHandler().post(new ConnectionRetryRunnable(this));
    }
}
