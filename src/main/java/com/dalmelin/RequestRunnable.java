/*
 * Runnable that passes its ContactRecord to App.contactStore.updateContact when run; the handler
 * reference is only stored.
 */
package com.dalmelin;

class RequestRunnable
    implements Runnable
{

    RequestRunnable(MessageEventHandler incomingmessagehandler, ContactRecord contact)
    {
        owner = incomingmessagehandler;
        request = contact;
    }

    @Override
    public void run()
    {
        App.contactStore.updateContact(request);
    }

    final MessageEventHandler owner;
    final ContactRecord request;
}
