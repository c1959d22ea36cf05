/*
 * Runnable that, when run, asks the app-wide contact store to refresh one contact through the
 * application's content resolver. The contact is chosen by the jid on the captured message's
 * holder.
 */
package com.dalmelin;

final class ContactResolverRunnable
        implements Runnable
{
     final com.dalmelin.protocol.MediaAttachment pendingMessage;

      ContactResolverRunnable(com.dalmelin.protocol.MediaAttachment pendingMessage) {
        this.pendingMessage = pendingMessage;
    }

    @Override
    public void run() {
        App.contactStore.refreshContact(App.getApplication().getContentResolver(), this.pendingMessage.holder.jid);
    }
}
