/*
 * Answers a request about a message's per-recipient status. run builds a Token from the request's
 * caption and url and looks up the attachment and the RecipientStatusMap in App.messageStore. When
 * both exist, it sends jid a ChatMessage listing TaskRequest entries; missing fields or records
 * produce 400 or 404 status replies instead. After the replies, run sends tag and logTag to jid.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.TaskRequest;
import com.dalmelin.protocol.Token;

import java.util.Map;
import java.util.Vector;

class ProtocolInfoRunnable implements Runnable
{
    private static final String logTag;
    final ChatMessage request;
    final ServerMessageHandler host;
    final int mode;
    final String jid;
    final String tag;
    
    ProtocolInfoRunnable(final ServerMessageHandler host, final ChatMessage request, final String jid, final int mode, final String tag) {
        this.host = host;
        this.request = request;
        this.jid = jid;
        this.mode = mode;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        final boolean debugMode = DialogToastActivity.debugMode;
        // Caption and url are both needed for the Token; without them, only status 400 is sent.
        if (this.request.caption != null && this.request.url != null) {
            final Token token = new Token(this.request.caption, true, this.request.url);
            ServerMessageHandler.getApp(this.host);
            final MediaAttachment attachment = App.messageStore.findAttachment(token);
            ServerMessageHandler.getApp(this.host);
            final RecipientStatusMap counter = App.messageStore.findCounter(token);
            if (counter != null && attachment != null) {
                final int groupFlag;
                // Group, broadcast and status chats set groupFlag to 1, which changes mediaType
                // and the entries each recipient gets below.
                if (!JidUtils.isGroupJid(this.request.caption) && !ContactRecord.isBroadcastOrStatus(this.request.caption)) {
                    groupFlag = 0;
                }
                else {
                    groupFlag = 1;
                }
                final ChatMessage response = new ChatMessage();
                // Group-like chats report the attachment's count, and one-to-one chats always
                // report 1.
                response.mediaType = groupFlag != 0 ? attachment.count : 1;
                // The capacity matches the recipient count, though each recipient can add zero to
                // three items.
                response.items = new Vector<>(counter.counters.size());
                for (final Object object : counter.counters.entrySet()) {
                    final Map.Entry entry = (Map.Entry)object;
                    final CallTimestamps callTimestamps = (CallTimestamps)entry.getValue();
                    final int stage = callTimestamps.getStage();
                    // The cases fall through on purpose.
                    switch (stage) {
                        case 8:
                            response.items.add(new TaskRequest((String)entry.getKey(), 4, callTimestamps.getTimestampFor(stage)));
                        case 13:
                            if (13 == stage || groupFlag == 0) {
                                // Types 3 and 2 read the stage 13 and stage 5 timestamps, whatever
                                // the recipient's current stage.
                                response.items.add(new TaskRequest((String)entry.getKey(), 3, callTimestamps.getTimestampFor(13)));
                            }
                        case 5:
                            if (5 == stage || groupFlag == 0) {
                                response.items.add(new TaskRequest((String)entry.getKey(), 2, callTimestamps.getTimestampFor(5)));
                            }
                            break;
                        default:
                            break;
                    }
                    // In debugMode, only the first recipient is processed.
                    if (debugMode) {
                        break;
                    }
                }
                ServerMessageHandler.getApp(this.host);
                App.sendMessage(this.jid, response, this.mode);
                if (debugMode) {
                    ServerMessageHandler.getApp(this.host);
                    App.sendMessageStatus(this.jid, 404);
                }
            }
            else {
                // Sent when the attachment lookup or the counter lookup returned null.
                ServerMessageHandler.getApp(this.host);
                App.sendMessageStatus(this.jid, 404);
            }
            if (debugMode) {
                ServerMessageHandler.getApp(this.host);
                App.sendMessageStatus(this.jid, 400);
            }
        }
        else {
            ServerMessageHandler.getApp(this.host);
            App.sendMessageStatus(this.jid, 400);
        }
        ServerMessageHandler.getApp(this.host);
        App.sendTextTo(this.jid, this.tag, ProtocolInfoRunnable.logTag);
    }
    
    static {
        // Each character is XORed with a key picked by its index modulo 5, and the result is
        // passed to GB.StartApp to form logTag.
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            int n = 0;
            char c2 = '\0';
            Label_0055: {
                switch (i % 5) {
                    case 0: {
                        c2 = '\"';
                        break;
                    }
                    case 1: {
                        c2 = '\u001a';
                        break;
                    }
                    case 2: {
                        c2 = 'n';
                        break;
                    }
                    case 3: {
                        c2 = '\u001c';
                        break;
                    }
                    default: {
                        n = 4;
                        break Label_0055;
                    }
                }
                n = c2;
            }
            charArray[i] = (char)(n ^ c);
        }
        logTag = GB.StartApp(new String(charArray).intern());
    }
}
