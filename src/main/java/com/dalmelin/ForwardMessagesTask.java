/*
 * Turns a list of MediaAttachment items into ChatMessage objects and queues a SendWebForwardJob
 * that carries them. run builds the list first, then waits on the ThreadSyncGate before it builds
 * the outgoing Message, and it releases the gate in finally. Without a jid the message gets a
 * fresh id and uses messageType; with a jid, that jid is the id and forwardingScore is used.
 */
package com.dalmelin;

import android.os.Message;
import android.text.TextUtils;

import com.dalmelin.jobqueue.job.SendWebForwardJob;
import com.dalmelin.messaging.Flags;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.LinkUtils;

import java.util.ArrayList;
import java.util.List;

final class ForwardMessagesTask implements Runnable {

    ForwardMessagesTask(List<MediaAttachment> list, ThreadSyncGate thread, String s, int code, boolean flag, int score) {
        this.messages = list;
        this.sendSession = thread;
        this.jid = s;
        this.messageType = code;
        this.broadcast = flag;
        this.forwardingScore = score;
    }

    public void run()
    {
        boolean forwardingDebugMode = DialogToastActivity.debugMode;
        try
        {
            // Stays empty when messages is null, and a forward job is still built and queued.
            List<ChatMessage> _messages = new ArrayList<>();
            if (this.messages != null)
            {
                ChatMessage _message = null;
                for (MediaAttachment fmessage : this.messages)
                {
                    // Items of length 6 are converted by JidUtils.toUiMessage; all others get a
                    // new ChatMessage that quotes the item.
                    if (fmessage.length == 6)
                    {
                        _message = JidUtils.toUiMessage(fmessage);
                    }
                    if (fmessage.length != 6 || forwardingDebugMode)
                    {
                        ContactRecord _contactRecord = null;
                        ChatMessage chatMessage = new ChatMessage();
                        // quotedMessage is the same object as fmessage, so setting its address
                        // below also changes the item in the caller's list.
                        chatMessage.quotedMessage = fmessage;
                        // Only for a group chat with no address set: the label of the contact
                        // found for fmessage.url becomes the address, or null if url is null or no
                        // contact matches.
                        if (fmessage.address == null)
                        {
                            ContactRecord _chatRecord = ChatListManager.getChat(fmessage.key.jid);
                            if (_chatRecord.isGroup())
                            {
                                if (fmessage.url != null)
                                {
                                    _contactRecord = App.contactStore.getContact(fmessage.url);
                                }
                                chatMessage.quotedMessage.address = _contactRecord != null ? _contactRecord.label : null;
                            }
                        }
                        // _isMedia ends up true only for typeCode 0, and _hasText is true only for
                        // typeCode 0 with a non-empty encoding or altText.
                        boolean _hasText = fmessage.typeCode == 0;
                        boolean _isMedia;
                        if ((_isMedia = _hasText) && (!TextUtils.isEmpty(fmessage.encoding) || !TextUtils.isEmpty(fmessage.altText)))
                        {
                            _hasText = true;
                        }
                        else
                        {
                            _hasText = false;
                        }

                        MediaData media;
                        if (!_isMedia)
                        {
                            // For any non-zero typeCode the payload must be a MediaData, or this
                            // cast throws ClassCastException.
                            media = (MediaData) fmessage.payload;
                        }
                        else
                        {
                            media = null;
                        }
                        if (media != null && media.mediaKey != null)
                        {
                            chatMessage.payload = media.mediaKey;
                        }

                        if (_hasText) {

                            // A link found in the text is stored as mimeType; an empty result
                            // leaves mimeType unset.
                            String mimeType = LinkUtils.extractLink(fmessage.getText());
                            if (!TextUtils.isEmpty(mimeType)) {
                                chatMessage.mimeType = mimeType;
                            }

                        }

                        _message = chatMessage;
                    }

                    // Null only when toUiMessage returned null, so such items are dropped from the
                    // forward.
                    if (_message != null)
                    {
                        _messages.add(_message);
                    }

                    if (forwardingDebugMode)
                    {
                        break;
                    }
                }
            }

            this.sendSession.awaitReady();
            // The error handler gets all constructor arguments, including the raw attachment list
            // rather than the converted messages.
            RequestErrorHandler reErr = new RequestErrorHandler(new MultiFieldItem(this.jid, this.messages, this.messageType, this.broadcast, this.forwardingScore));
            String _id;
            Message _msg;
            if (this.jid == null)
            {
                _id = SessionManager.newId();

                _msg = Flags.buildForwardMessage(_id, this.messageType, _messages, reErr);

                if (forwardingDebugMode)
                {
                    _id = this.jid;
                    _msg = Flags.buildForwardMessageForJid(_id, _messages, this.forwardingScore, null, reErr);
                }
            }
            else
            {
                String _base = this.jid;
                _id = this.jid;
                _msg = Flags.buildForwardMessageForJid(_base, _messages, this.forwardingScore, null, reErr);
            }
            App.instance.jobQueue.addJob(new SendWebForwardJob(_id, _msg));
        }
        finally
        {
            // Runs even if awaitReady or building the job throws, so the gate is released on every
            // path.
            this.sendSession.release();
        }


    }

    final List<MediaAttachment> messages;
    final ThreadSyncGate sendSession;
    final String jid;
    final int messageType;
    final boolean broadcast;
    final int forwardingScore;
}
