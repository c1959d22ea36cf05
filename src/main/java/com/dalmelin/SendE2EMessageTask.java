/*
 * Acts on a request to send one message token again over end-to-end encryption. For group chats
 * and encrypted-file labels, it decides whether to send the participant the group sender key, the
 * message body, or both. It then queues a SendE2EMessageJob that expires a day later. For
 * one-to-one chats, it compares the stored Signal session with the retry count and the expected
 * registration id, may delete the session, and posts a SendMessageTask to the app handler. Log
 * text comes from a string table built once in the static initializer.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.jobqueue.job.SendE2EMessageJob;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.proto.E2E$Message;
import com.dalmelin.proto.E2E$Message$Builder;
import com.google.ByteString;
import com.lanvedor.fieldstats.E2eRetryStats;
import com.lanvedor.fieldstats.FieldStats;
import com.lanvedor.util.Log;
import com.lanvedor.util.MessageConverter;

import java.util.Set;

import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.groups.GroupSessionBuilder;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.state.SessionRecord;

class SendE2EMessageTask
        implements Runnable {
    /**
     * Gives access to the app, the context and the Signal protocol store through
     * MessageEventHandler's static accessors.
     */
    final MessageEventHandler keyUtil;
    /**
     * label is the chat address; it drives the group test and serves as the one-to-one session
     * address.
     */
    final Token token;
    /**
     * For groups and files, name is the group id and tag is the participant; one-to-one timing
     * lookups use name.
     */
    final ConnectionParams connectionParams;
    /**
     * Compared with 2. At 2 or more, a group job carries the session base key. At exactly 2, a
     * one-to-one session is saved. Above 2, a recorded session triggers a true-flag post.
     */
    final int retryCount;
    /**
     * The expected remote registration id; a stored session with a different id triggers the
     * session reset paths below.
     */
    final int deviceId;
    /**
     * Passed unchanged to the queued job or to the posted task.
     */
    final long timestamp;
/**
 * Twenty-two log strings filled by the static initializer and read by index.
 */
private static final String[] strings;
    SendE2EMessageTask(MessageEventHandler keyUtil, Token token, ConnectionParams connectionParams, int retryCount, int deviceId, long timestamp) {
        this.keyUtil = keyUtil;
        this.token = token;
        this.connectionParams = connectionParams;
        this.retryCount = retryCount;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }
    
    @Override
    public void run() {
        // When debugMode is true, the early exits below are skipped and execution falls through.
        boolean debug = DialogToastActivity.debugMode;
        boolean isGroup = JidUtils.isGroupJid(this.token.label);
        boolean isEncryptedFile = MediaAttachment.isEncryptedFile(this.token.label);
        MediaAttachment message = App.messageStore.loadMessage(this.token);
        // Timing records are keyed by the peer for one-to-one chats and by the participant for
        // groups and files; a missing entry gives null.
        CallTimestamps timestamps = (CallTimestamps) App.messageStore.getRecord(this.token).entries.get(!isGroup && !isEncryptedFile ? this.connectionParams.name : this.connectionParams.tag);
        boolean alreadyConnected;
        // A positive connectedAt suppresses the group message body below and is passed on to
        // SendMessageTask for one-to-one chats.
        if ((timestamps != null) && (timestamps.connectedAt > 0L)) {
            alreadyConnected = true;
        } else {
            alreadyConnected = false;
        }
        if ((isGroup) || (isEncryptedFile)) {
            String groupId = this.connectionParams.name;
            String participant = this.connectionParams.tag;
            Log.i(strings[0] + this.token + strings[6] + groupId + strings[14] + participant);
            JidSet groupSet = JidUtils.getChatState(groupId);
            boolean sendSenderKey;
            // The sender key is sent whenever the participant has an entry in the group's chat
            // state, whatever the body checks below decide.
            if (groupSet.getEntry(participant) != null) {
                sendSenderKey = true;
            } else {
                sendSenderKey = false;
            }
            boolean sendMessage;
            // The labelled block sets sendMessage and leaves at the first failed check: no stored
            // message, an already connected entry (which also logs retry stats), or an empty
            // title.
            check: {
                if (message == null) {
                    Log.w(strings[13] + this.token);
                    sendMessage = false;
                    if (!debug) {
                        break check;
                    }
                }
                if (alreadyConnected) {
                    Log.w(strings[12] + this.token);
                    sendMessage = false;
                    FieldStats.logPlatformCode(MessageEventHandler.getContext(this.keyUtil), new E2eRetryStats());
                    if (!debug) {
                        break check;
                    }
                }
                if (TextUtils.isEmpty(message.title)) {
                    Log.w(strings[2] + this.token);
                    sendMessage = false;
                    if (!debug) {
                        break check;
                    }
                }
                // If the title matches the group's current digest, the body follows the sender-key
                // decision. Otherwise the participant set stored for that title decides, and a
                // missing set means no body.
                if (TextUtils.equals(groupSet.getDigest(), message.title) && !debug) {
                    sendMessage = sendSenderKey;
                } else {
                    Set participants = App.messageStore.getParticipants(groupId, message.title);
                    if (participants == null) {
                        Log.w(strings[15] + this.token);
                        sendMessage = false;
                        if (debug) {
                            sendMessage = participants.contains(participant);
                        }
                    } else {
                        sendMessage = participants.contains(participant);
                    }
                }
            }
            // If both flags are false, nothing is queued, but handleIncomingMessage below still
            // receives the connection params.
            if ((sendSenderKey) || (sendMessage)) {
                Log.i(strings[9] + this.token + strings[5] + participant + strings[3] + sendSenderKey + strings[11] + sendMessage);
                E2E$Message$Builder messageBuilder = E2E$Message.newBuilder();
                if (sendSenderKey) {
                    // The sender key is named for this group and the local user's address;
                    // GroupSessionBuilder.create returns a distribution message for it, and its
                    // serialized bytes go into the message with the group id.
                    SignalProtocolAddress ownAddress = AddressResolver.toAddress(App.me.jabber_id + strings[4]);
                    SenderKeyName senderKeyName = new SenderKeyName(groupId, ownAddress);
                    byte[] distributionMessage = new GroupSessionBuilder(MessageEventHandler.getStore(this.keyUtil).getSenderKeyStore()).create(senderKeyName).serialize();
                    messageBuilder.getSenderKeyDistributionMessageBuilder().setGroupId(groupId);
                    messageBuilder.getSenderKeyDistributionMessageBuilder().setAxolotlSenderKeyDistributionMessage(ByteString.copyFrom(distributionMessage));
                }
                if (sendMessage) {
                    // The stored body goes into the same builder, so one E2E message can carry
                    // both the key and the body.
                    MessageConverter.fillMessage(message, messageBuilder, false);
                }
                E2E$Message e2eMessage = messageBuilder.buildMessage();
                byte[] sessionData = null;
                SignalProtocolAddress participantAddress = AddressResolver.toAddress(participant);
                if (MessageEventHandler.getStore(this.keyUtil).hasSession(participantAddress)) {
                    Log.i(strings[16] + this.token + strings[19] + participant);
                    SessionRecord session = MessageEventHandler.getStore(this.keyUtil).loadSession(participantAddress);
                    // The base key is attached from the second retry on, or sooner when the
                    // session's registration id differs from deviceId; otherwise sessionData stays
                    // null.
                    if ((this.retryCount >= 2) || (session.getSessionState().getRemoteRegistrationId() != this.deviceId)) {
                        Log.i(strings[20] + this.token + strings[18] + participant);
                        sessionData = session.getSessionState().getAliceBaseKey();
                    }
                }
                long now = ((ElapsedClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
                // The job expires 86,400,000 ms (24 hours) after the current reading of the sticky
                // ElapsedClock event, which must already be posted.
                MessageEventHandler.getApp(this.keyUtil).jobManager.enqueue(new SendE2EMessageJob(e2eMessage, this.token.key, groupId, participant, this.retryCount, null, null, sessionData, false, now + 86400000L, this.timestamp));
            }
            // Runs for every group or file request, whether or not a job was queued.
            App.handleIncomingMessage(this.connectionParams);
            if (!debug) {
                return;
            }
        }
        // One-to-one path: the session is looked up by the chat label itself.
        SignalProtocolAddress address = AddressResolver.toAddress(this.token.label);
        Log.i(strings[17] + address + strings[8] + this.token);
        if (MessageEventHandler.getStore(this.keyUtil).hasSession(address)) {
            SessionRecord session = MessageEventHandler.getStore(this.keyUtil).loadSession(address);
            // The base key and the contact-allow result are read before any session change, so
            // both can go with the posted task.
            byte[] sessionData = session.getSessionState().getAliceBaseKey();
            boolean allowed = App.contactStore.allowContact(this.token.label, null, PrivacyLevel.ALLOW);
            // When the registration id differs from deviceId, the session is deleted and archived,
            // and the task is posted with its first flag true.
            if (session.getSessionState().getRemoteRegistrationId() != this.deviceId) {
                Log.i(strings[1] + this.token);
                MessageEventHandler.getStore(this.keyUtil).deleteSession(address);
                MessageEventHandler.getStore(this.keyUtil).archiveSession(address);
                MessageEventHandler.getApp(this.keyUtil).getHandler().post(new SendMessageTask(this, true, this.timestamp, sessionData, allowed, alreadyConnected, message));
                return;
            }
            // With more than two retries, a session already recorded for this token also leads to
            // a true-flag post. An earlier run with retryCount 2 stores the base key under this
            // token in the branch below.
            if ((this.retryCount > 2) && (MessageEventHandler.getStore(this.keyUtil).hasSessionFor(address, this.token))) {
                Log.i(strings[10] + this.token + strings[7]);
                MessageEventHandler.getApp(this.keyUtil).getHandler().post(new SendMessageTask(this, true, this.timestamp, sessionData, allowed, alreadyConnected, message));
                return;
            }
            // Only at exactly the second retry is the current base key recorded against the token;
            // the code then falls through to the ordinary post.
            if (this.retryCount == 2) {
                Log.i(strings[21] + this.token);
                MessageEventHandler.getStore(this.keyUtil).saveSession(this.token, sessionData);
            }
        }
        // Default outcome, e.g. retryCount 1 with a matching id, or no session at all: the task is
        // posted with its first flag false and no base key or allow result.
        MessageEventHandler.getApp(this.keyUtil).getHandler().post(new SendMessageTask(this, false, this.timestamp, null, false, alreadyConnected, message));
    }
    static
{
    // Built the same way as the other string table, but with 22 entries. Each pass XORs the
    // characters with keys that repeat every five positions, passes the result through GB.StartApp
    // and stores it at the next index.
    String[] values = new String[22];
    String encoded = "";
    int step = -1;
    String[] target = values;
    int index = 0;
    while (true)
    {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int n = 0; length > n; n++)
        {
            char ch = chars[n];
            int key;
            switch (n % 5)
            {
            case 0: 
                key = 73;
                break;
            case 1: 
                key = 112;
                break;
            case 2: 
                key = 25;
                break;
            case 3: 
                key = 57;
                break;
            default: 
                key = 48;
                break;
            }
            chars[n] = (char) (key ^ ch);
        }
        String decoded = GB.StartApp(new String(chars).intern());
        // step -1 stores index 0, and each step k then stores index k+1. Step 20 stores index 21
        // and publishes the array to strings.
        switch (step)
        {
        case 0: 
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = values;
            step = 1;
            continue;
        case 1: 
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = values;
            step = 2;
            continue;
        case 2: 
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = values;
            step = 3;
            continue;
        case 3: 
            target[index] = decoded;
            index = 5;
            target = values;
            encoded = "";
            step = 4;
            continue;
        case 4: 
            target[index] = decoded;
            index = 6;
            encoded = "";
            step = 5;
            target = values;
            continue;
        case 5: 
            target[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            target = values;
            continue;
        case 6: 
            target[index] = decoded;
            index = 8;
            encoded = "";
            step = 7;
            target = values;
            continue;
        case 7: 
            target[index] = decoded;
            index = 9;
            encoded = "";
            step = 8;
            target = values;
            continue;
        case 8: 
            target[index] = decoded;
            index = 10;
            encoded = "";
            step = 9;
            target = values;
            continue;
        case 9: 
            target[index] = decoded;
            index = 11;
            encoded = "";
            step = 10;
            target = values;
            continue;
        case 10: 
            target[index] = decoded;
            index = 12;
            encoded = "";
            step = 11;
            target = values;
            continue;
        case 11: 
            target[index] = decoded;
            index = 13;
            encoded = "";
            step = 12;
            target = values;
            continue;
        case 12: 
            target[index] = decoded;
            index = 14;
            encoded = "";
            step = 13;
            target = values;
            continue;
        case 13: 
            target[index] = decoded;
            index = 15;
            encoded = "";
            step = 14;
            target = values;
            continue;
        case 14: 
            target[index] = decoded;
            index = 16;
            encoded = "";
            step = 15;
            target = values;
            continue;
        case 15: 
            target[index] = decoded;
            index = 17;
            encoded = "";
            step = 16;
            target = values;
            continue;
        case 16: 
            target[index] = decoded;
            index = 18;
            encoded = "";
            step = 17;
            target = values;
            continue;
        case 17: 
            target[index] = decoded;
            index = 19;
            encoded = "";
            step = 18;
            target = values;
            continue;
        case 18: 
            target[index] = decoded;
            index = 20;
            encoded = "";
            step = 19;
            target = values;
            continue;
        case 19: 
            target[index] = decoded;
            index = 21;
            encoded = "";
            step = 20;
            target = values;
            continue;
        case 20: 
            target[index] = decoded;
            strings = values;
            break;
        default: 
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = values;
            step = 0;
            continue;
        }
        break;
    }
}
}
