/*
 * Records the recipients of a stored message in the contact store and, when the message should
 * still go out, posts a MediaRetryTask to the app handler. For group chats it only proceeds when
 * the message tag is among the participants stored for the group and the message's title. The task
 * receives the stored message and whether the chat has a non-zero chat state.
 */
package com.dalmelin;

import android.support.v4.util.ArrayMap;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.Token;

import java.util.Collection;
import java.util.Vector;

class ChatSendRunnable implements Runnable {

    final Token key;
    final ConnectionParams message;
    final MessageEventHandler activity;
    final Vector recipients;

    ChatSendRunnable(MessageEventHandler activity, Token key, ConnectionParams message, Vector recipients) {
        super();
        this.activity = activity;
        this.key = key;
        this.message = message;
        this.recipients = recipients;
    }


    @Override
public void run() {
        boolean shouldSend = true;
        boolean debugMode = DialogToastActivity.debugMode;
        // May be null when nothing is stored for the key. Later steps still run, and the null is
        // passed on to the retry task.
        MediaAttachment fMessage = App.messageStore.getMessage(this.key);
        String str1;
        // Recipients are keyed by the message tag for a group, and by the chat id itself for any
        // other chat.
        if (JidUtils.isGroupJid(this.key.label)) {
            str1 = this.message.tag;
            if (fMessage != null) {
                boolean containsNick = false;
                // A null collection is treated the same as one that lacks the tag, which blocks
                // the send.
                Collection mentionedJid = App.messageStore.getParticipants(this.key.label, fMessage.title);
                if (mentionedJid != null && mentionedJid.contains(str1)) {
                    containsNick = true;
                }
                shouldSend = containsNick;
            } else if (!debugMode) {
                shouldSend = false;
            }
            if (debugMode) {
                str1 = this.key.label;
                shouldSend = true;
            }
        } else {
            str1 = this.key.label;
        }
        boolean isBroadcast = false;
        ArrayMap userNames;
        // Any non-zero chat state marks the chat as broadcast for the retry task.
        if (App.messageStore.getChatState(this.key.label) != 0) {
            isBroadcast = true;
        }
        // Builds a one-entry map from the chosen id to the recipient vector. It is merged into the
        // contact store whether or not the send goes ahead.
        userNames = new ArrayMap(1);
        userNames.put(str1, this.recipients);
        App.contactStore.putAll(userNames);
        if (shouldSend) {
            MessageEventHandler.getApp(this.activity).getHandler().post(new MediaRetryTask(this, fMessage, isBroadcast));
        }
    }
}
