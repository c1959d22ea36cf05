/*
 * Runnable that writes one ContactRecord back through App.contactStore.updateContact so the
 * caller's thread does not have to.
 */
package com.dalmelin;

class ContactSaveTask
    implements Runnable
{

    final ContactRecord contact;
    final MessageEventHandler owner;

    ContactSaveTask(MessageEventHandler incomingmessagehandler, ContactRecord contactrecord)
    {
        owner = incomingmessagehandler;
        contact = contactrecord;
    }

    @Override
    public void run()
    {
        // This stores whatever the record holds at the time the task runs, not at the time the
        // task was created.
        App.contactStore.updateContact(contact);
    }
}
