package com.dalmelin;

class RequestRunnable
    implements Runnable
{

    RequestRunnable(IncomingMessageHandler incomingmessagehandler, ContactRecord contact)
    {
        owner = incomingmessagehandler;
        request = contact;
    }

    @Override
    public void run()
    {
        App.contactStore.updateContact(request);
    }

    final IncomingMessageHandler owner;
    final ContactRecord request;
}
