/*
 * Handler on the given Looper that reads a ChatMessage from each message's obj and routes it to
 * the owner MessageSender or its listener, based on the what code.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.protocol.ChatMessage;

class MessageHandler extends Handler
{

    final MessageSender owner;

    MessageHandler(MessageSender messagesender, Looper looper)
    {
        super(looper);
        owner = messagesender;
    }

    @Override
    public void handleMessage(Message message)
    {
        int flag = ContactRecord.controlFlag;
        ChatMessage chatmessage = (ChatMessage)message.obj;
        // With ContactRecord.controlFlag at 0: code 2 calls notifyStatus with arg1, code 10 calls
        // notifyChanged with arg1 == 1, code 11 calls notifyAdded, and other codes are dropped. A
        // nonzero flag makes codes 2 and 11 continue on to notifyAdded and then notifyChanged.
        switch(message.what)
        {
        case 2:
            owner.notifyStatus(chatmessage, message.arg1);
            if(flag != 0)
                break;
            return;

        case 10:
            MessageSender.getListener(owner).notifyChanged(chatmessage, message.arg1 == 1);
            return;

        case 11:
            break;

        default:
            return;
        }
        MessageSender.getListener(owner).notifyAdded(chatmessage);
        if(flag == 0)
            return;
        MessageSender.getListener(owner).notifyChanged(chatmessage, message.arg1 == 1);
    }
}
