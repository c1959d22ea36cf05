package com.dalmelin;

class ContactSaveTask
    implements Runnable
{

    final ContactRecord contact;
    final IncomingMessageHandler owner;

    ContactSaveTask(IncomingMessageHandler incomingmessagehandler, ContactRecord contactrecord)
    {
        owner = incomingmessagehandler;
        contact = contactrecord;
    }

    @Override
    public void run()
    {
        App.contactStore.updateContact(contact);
    }
}
