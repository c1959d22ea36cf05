/*
 * Runnable that refreshes MessageDetailsActivity's item list and its conversation row when the
 * given message is the one on screen (matched by key id) and was sent from this device.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MessageDetailsRefresher
    implements Runnable
{

    final MessageDetailsListener owner;
    final MediaAttachment message;

    MessageDetailsRefresher(MessageDetailsListener messagedetailslistener, MediaAttachment chatmessage)
    {
        owner = messagedetailslistener;
        message = chatmessage;
    }

    @Override
    public void run()
    {
        // A null message, an update for a different message, or an incoming message is ignored.
        if(message != null && message.key.id.equals(MessageDetailsActivity.getMessage(owner.activity).key.id) && message.key.fromMe)
        {
            MessageDetailsActivity.refreshItems(owner.activity);
            MessageDetailsActivity.getConversationRow(owner.activity).refresh();
        }
    }
}
