package com.dalmelin;

import android.os.Handler;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.messaging.MessageCallbacks;
import com.dalmelin.notification.PopupNotification;
import com.dalmelin.protocol.AccountInfo;
import com.dalmelin.protocol.Attribute;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.CredentialPair;
import com.dalmelin.protocol.Endpoint;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.MediaInfo;

import com.dalmelin.protocol.ResponseInfo;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.List;

final class ServerMessageHandler implements MessageCallbacks {
    private static final String[] strings;
    private final App app;

    // Decodes the string table used by the handlers below.
    static {
        String[] table = new String[95];
        for (int index = 0; index < table.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            table[index] = GB.StartApp(new String(chars).intern());
        }
        strings = table;
    }

    public ServerMessageHandler(App app) {
        this.app = app;
    }

    static int getRetryDelay(long ts, boolean enforce) {
        return computeRetryDelay(ts, enforce);
    }

    static App getApp(ServerMessageHandler handler) {
        return handler.app;
    }

    static ChatMessage newProtocolInfo(String jid, int retryCount) {
        return buildProtocolInfo(jid, retryCount);
    }

    private static int computeRetryDelay(long ts, boolean enforce) {
        if (enforce || System.currentTimeMillis() < ts + 86400000L) {
            return 20;
        } else {
            return 1;
        }
    }

    private static ChatMessage buildProtocolInfo(String jid, int retryCount) {
        ChatMessage info = new ChatMessage();
        info.retryCount = retryCount;
        info.expiration = App.messageStore.getExpiration(jid);
        info.size = App.messageStore.getSize(jid);
        info.caption = jid;
        ContactRecord c = App.contactStore.getContact(jid);
        if (c != null) {
            info.mediaType = c.unreadCount;
            info.mimeType = TextUtils.isEmpty(c.displayName) ? null : c.displayName;
        }
        return info;
    }

    @Override
    public void dispatch(String id) {
        SessionManager.setServerName(id);
    }

    @Override
    public void dispatch(String id, int result) {
        Log.i(strings[89] + id + " " + result);
        App.postIfReady(strings[88] + result);
        SessionManager.onCountChanged(id, result);
    }

    @Override
    public void dispatch(String id, String jid, int function, ChatMessage info) {
        boolean debug = DialogToastActivity.debugMode;
        switch (function) {
            case 0:
                App.sendListMessage(jid, null, 9);
                App.sendTextTo(jid, id, strings[22]);
                if (!debug) break;
            case 1:
                App.processQuery(jid);
                App.sendTextTo(jid, id, strings[29]);
                if (!debug) break;
            case 18:
                AsyncExecutors.execute(new ChatItemSnapshotTask(this, info, jid, function, id));
                if (!debug) break;
            case 2:
                App.sendListMessage(jid, null, 10);
                App.sendTextTo(jid, id, strings[20]);
                if (!debug) break;
            case 3:
                App.refreshQuery(jid);
                App.sendTextTo(jid, id, strings[30]);
                if (!debug) break;
            case 4:
                AsyncExecutors.execute(new MessageSendTask3(this, info, jid, id));
                if (!debug) break;
            case 5: {
                Token key = new Token(info.caption, info.fromMe, info.messageId);
                MediaAttachment message = App.messageStore.findAttachment(key);
                ChatMessage reply = new ChatMessage();
                checked: {
                    if (message == null) {
                        Log.e(strings[24]);
                        reply.retryCount = 404;
                        App.sendMessage(jid, reply, function);
                        if (!debug) break checked;
                    }
                    if (key.fromMe && MessageStatus.compare(message.length, 2) < 0) {
                        Log.e(strings[23]);
                        reply.retryCount = 400;
                        App.sendMessage(jid, reply, function);
                        if (!debug) break checked;
                    }
                    if (!MediaTransferTask.isActive(message)) {
                        if (App.isSupportedType(message.typeCode)) {
                            MediaData data = (MediaData) message.payload;
                            upload: {
                                if (data.file != null && data.file.exists()) {
                                    Log.i(strings[28] + key);
                                    MediaData copy = new MediaData(data);
                                    MediaAttachment uploadMessage = new MediaAttachment(message);
                                    uploadMessage.payload = copy;
                                    uploadMessage.label = null;
                                    copy.uploader = new UrlValidationTask(message, uploadMessage, jid);
                                    copy.uploader.enqueue();
                                    if (!debug) break upload;
                                }
                                Log.e(strings[27] + key);
                                reply.retryCount = 404;
                                App.sendMessage(jid, reply, function);
                            }
                            if (debug) {
                                Log.e(strings[18]);
                                reply.retryCount = 400;
                                App.sendMessage(jid, reply, function);
                            }
                        } else {
                            Log.e(strings[18]);
                            reply.retryCount = 400;
                            App.sendMessage(jid, reply, function);
                        }
                    }
                }
                App.sendTextTo(jid, id, strings[26]);
                if (!debug) break;
            }
            case 6:
                AsyncExecutors.execute(new MediaLoadTask(this, info, jid, function, id));
                if (!debug) break;
            case 11:
                AsyncExecutors.execute(new MessageFetchTask(this, info, jid, function, id));
                if (!debug) break;
            case 13:
                AsyncExecutors.execute(new ContactSyncTask(this, info, jid, function, id));
                if (!debug) break;
            case 12:
                AsyncExecutors.execute(new ProtocolInfoRunnable(this, info, jid, function, id));
                if (!debug) break;
            case 14:
                AsyncExecutors.execute(new ChatListRunnable(this, function, info, jid, id));
                if (!debug) break;
            case 16:
                AsyncExecutors.execute(new ChatQueryTask(this, info, jid, function, id));
                if (!debug) break;
            case 17:
                AsyncExecutors.execute(new ChatSearchTask(this, info, jid, function, id));
                if (!debug) break;
            case 19:
                AsyncExecutors.execute(new MessageListTask(this, info, jid, id));
                if (!debug) break;
            case 20:
                AsyncExecutors.execute(new SimpleQueryTask(this, jid, id));
                if (!debug) break;
            default:
                Log.e(strings[21] + jid + strings[19] + function);
                App.sendTextTo(jid, id, strings[25]);
                App.reportError(jid);
        }
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, ResponseInfo info) {
        boolean debug = DialogToastActivity.debugMode;
        if (SessionManager.isActive() && info.requestId != null && info.action != null && info.sender != null
                && info.sender.startsWith(App.getLocalJid())) {
            if (!App.loadIfPresent(info.requestId)) {
                CredentialPair key = new CredentialPair(info.requestId, strings[40]);
                handled: {
                    if ((strings[42].equals(info.action) || strings[43].equals(info.action) || strings[46].equals(info.action))
                            && info.participants != null && info.participants.size() > 0 && info.target != null) {
                        TextMessage msg = new TextMessage(info.target, null, info.participants, 0, key);
                        String action = info.action;
                        int kind = -1;
                        switch (action.hashCode()) {
                            case -934610812:
                                if (action.equals(strings[49])) {
                                    kind = 0;
                                }
                                break;
                            case -309211200:
                                if (action.equals(strings[51])) {
                                    kind = 2;
                                }
                                break;
                            case 96417:
                                if (action.equals(strings[38])) {
                                    kind = 1;
                                }
                                break;
                        }
                        switch (kind) {
                            case 0:
                                msg.stage = 30;
                                App.sendMediaMessage(msg);
                                if (!debug) break;
                            case 1:
                                msg.stage = 15;
                                App.sendProtocolMessage(msg);
                                if (!debug) break;
                            case 2:
                                msg.stage = 92;
                                App.sendMessageCommand(msg);
                        }
                        if (!debug) break handled;
                    }
                    if (strings[39].equals(info.action) && info.target != null) {
                        App.sendTextWithHeader(info.target, key);
                        if (!debug) break handled;
                    }
                    if (strings[47].equals(info.action) && info.subject != null && info.target != null) {
                        App.sendStatusJob(info.target, info.subject, key);
                        if (!debug) break handled;
                    }
                    if (strings[45].equals(info.action) && info.subject != null && info.participants != null
                            && info.participants.size() > 0) {
                        String groupId = JidUtils.toTempJid(info.subject);
                        JidUtils.addParticipants(groupId, info.participants);
                        if (App.isNetworkConnected()) {
                            Log.i(strings[48] + groupId);
                            App.messageStore.storeMessage(JidUtils.createVectorMessage(groupId, info.subject, info.participants, 2));
                            AsyncExecutors.execute(new DelayedRequestTask(this, groupId, info, key));
                            if (debug) {
                                Log.i(strings[50]);
                                App.messageStore.storeMessage(JidUtils.createVectorMessage(groupId, info.subject, info.participants, 3));
                            }
                        } else {
                            Log.i(strings[50]);
                            App.messageStore.storeMessage(JidUtils.createVectorMessage(groupId, info.subject, info.participants, 3));
                        }
                        if (debug) {
                            Log.e(strings[41]);
                        }
                    } else {
                        Log.e(strings[41]);
                    }
                }
                if (debug) {
                    Log.e(strings[37]);
                }
            }
        } else {
            Log.e(strings[37]);
        }
        App.sendTextTo(jid, id, strings[44]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, AccountInfo info) {
        boolean debug = DialogToastActivity.debugMode;
        handled: {
            if (SessionManager.isActive()) {
                if (strings[4].equals(info.type)) {
                    SessionManager.clearAuth();
                    App.refreshAccount();
                    if (!debug) break handled;
                }
                if (strings[1].equals(info.type)) {
                    SessionManager.touchCurrent(info.data);
                    App.refreshLastCheck();
                    if (!debug) break handled;
                }
                if (strings[5].equals(info.type) && info.contactJid != null) {
                    App.ensureChat(App.contactStore.getContact(info.contactJid));
                    if (!debug) break handled;
                }
                if ((strings[7].equals(info.type) || strings[2].equals(info.type) || strings[8].equals(info.type))
                        && info.contactJid != null) {
                    ContactRecord contact = App.contactStore.getContact(info.contactJid);
                    if (contact != null && !ContactRecord.isGroupJid(info.contactJid) && !contact.jid.equals(strings[6])
                            && info.type != null) {
                        String type = info.type;
                        int action = -1;
                        switch (type.hashCode()) {
                            case -1399754289:
                                if (type.equals(strings[3])) {
                                    action = 1;
                                }
                                break;
                            case -995321554:
                                if (type.equals(strings[0])) {
                                    action = 2;
                                }
                                break;
                            case 993558001:
                                if (type.equals(strings[9])) {
                                    action = 0;
                                }
                                break;
                        }
                        switch (action) {
                            case 0:
                                app.handleIncoming(contact.jid, 1);
                                if (!debug) break;
                            case 1:
                                app.handleIncoming(contact.jid, 0);
                                if (!debug) break;
                            case 2:
                                app.completeIncoming(contact.jid);
                        }
                    }
                }
            }
        }
        App.sendTextTo(jid, id, strings[10]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, MediaInfo info) {
        if (SessionManager.isActive() && info.requestId != null && info.action != null && info.recipient != null) {
            if (!App.loadIfPresent(info.requestId)) {
                if (strings[90].equals(info.action) && info.items != null && info.target != null) {
                    if (!info.recipient.startsWith(App.getLocalJid()) && !App.isKnownJid(info.recipient)) {
                        App.sendTextTo(jid, id, strings[91]);
                        SessionManager.commitPending();
                        SessionManager.processQueue();
                        return;
                    }
                    CredentialPair key = new CredentialPair(info.requestId, strings[92]);
                    App.sendReceipt(new PendingRequest(info.recipient, info.target, info.items, key));
                    if (!DialogToastActivity.debugMode) {
                        App.sendTextTo(jid, id, strings[91]);
                        SessionManager.commitPending();
                        SessionManager.processQueue();
                        return;
                    }
                }
                if (strings[93].equals(info.action)) {
                    CredentialPair key = new CredentialPair(info.requestId, strings[94]);
                    App.sendReceipt(new PendingRequest(info.recipient, null, null, key));
                }
            }
        }
        App.sendTextTo(jid, id, strings[91]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, Attribute info) {
        if (SessionManager.isActive()) {
            if (!App.loadIfPresent(jid)) {
                CredentialPair key = new CredentialPair(jid, strings[52]);
                App.sendRawMessage(info.name, info.value, key);
            }
        }
        App.sendTextTo(jid, id, strings[53]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, ChatMessage info) {
        boolean debug = DialogToastActivity.debugMode;
        if (SessionManager.isActive()) {
            MediaAttachment holder = info.quoted;
            MediaAttachment presence = App.messageStore.findAttachment(holder.key);
            handled: {
                if (presence == null) {
                    App.ensureMediaData(holder);
                    byte[] webKey = info.payload;
                    if (webKey != null) {
                        if (webKey.length != 32) {
                            Log.w(strings[31] + webKey.length);
                            App.sendMessageStatus(jid, 400);
                            App.sendTextTo(jid, id, strings[33]);
                            return;
                        }
                        KeyMaterial material = CipherFactory.deriveKeys(webKey, App.describeType(holder.typeCode));
                        MediaData data = (MediaData) holder.payload;
                        data.mediaKey = webKey;
                        data.refKey = material.getDigestKey();
                        data.cipherKey = material.getCipherKey();
                        data.hmacKey = material.getMacKey();
                        data.iv = material.getIv();
                    }
                    if (ContactRecord.isGroupJid(holder.key.remoteJid)) {
                        ContactRecord contact = App.contactStore.getContact(holder.key.remoteJid);
                        if (contact != null) {
                            App.applyContactInfo(holder, contact);
                            if (debug) {
                                holder.url = null;
                            }
                        } else {
                            holder.url = null;
                        }
                    }
                    if (holder.key.fromMe) {
                        if (App.contactStore.getOwnContact().jid.equals(holder.key.remoteJid)) {
                            holder.length = 13;
                        }
                    }
                    App.messageStore.storeMessage(holder);
                    MessageSendQueue.getInstance().setPaused(holder.retryCount != null);
                    ContactRecord c;
                    if (holder.key.fromMe) {
                        c = App.contactStore.getContact(holder.key.remoteJid);
                    } else {
                        c = null;
                    }
                    if (c != null && !ContactRecord.isGroupJid(c.jid) && !c.isSpecialContact() && !c.jid.equals(strings[34])) {
                        Handler handler = App.handler;
                        handler.removeMessages(5, App.intern2(c.jid));
                        handler = App.handler;
                        handler.removeMessages(3, App.intern2(c.jid));
                        handler = App.handler;
                        handler.removeMessages(4, App.intern2(c.jid));
                    }
                    if (!debug) break handled;
                }
                if (presence.length == 0 && App.isSupportedType(holder.typeCode)) {
                    presence.description = strings[35];
                    MediaData data = (MediaData) holder.payload;
                    if (holder.label != null && (data == null || data.file == null)) {
                        App.queueMessage(holder, false, 0L);
                        if (debug) {
                            App.uploadMedia(presence, false);
                        }
                    } else {
                        App.uploadMedia(presence, false);
                    }
                    if (debug) {
                        App.sendMessageStatus(holder.key.id, 200);
                    }
                } else {
                    App.sendMessageStatus(holder.key.id, 200);
                }
                App.sendTextTo(jid, id, strings[32]);
            }
            if (debug) {
                App.sendTextTo(jid, id, strings[36]);
            }
        } else {
            App.sendTextTo(jid, id, strings[36]);
        }
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, Endpoint info) {
        boolean debug = DialogToastActivity.debugMode;
        String peerJid = info.chatJid;
        int rootCmd = info.action;
        if (SessionManager.isActive()) {
            if (!App.loadIfPresent(jid)) {
                int status = 200;
                switch (rootCmd) {
                    case 1: {
                        if (info.keys == null) {
                            MediaAttachment current = App.messageStore.findByJid(peerJid);
                            if (current == null && info.lastKey == null || current != null && current.key.equals(info.lastKey)) {
                                if (info.enabled) {
                                    App.messageStore.setEphemeral(peerJid, false);
                                    if (!debug) break;
                                }
                                App.messageStore.setStarred(peerJid, false);
                                if (!debug) break;
                            }
                            status = 409;
                            if (!debug) break;
                        }
                        if (info.lastKey == null && info.keys != null) {
                            ArrayList<MediaAttachment> holders = new ArrayList<>(info.keys.length);
                            for (Token t : info.keys) {
                                MediaAttachment holder = App.messageStore.findAttachment(t);
                                if (holder != null) {
                                    holders.add(holder);
                                }
                                if (debug) {
                                    break;
                                }
                            }
                            if (holders.size() > 0) {
                                App.messageStore.updateEphemeral(holders, info.enabled, false);
                                if (debug) {
                                    status = 400;
                                }
                            } else {
                                status = 400;
                            }
                            if (!debug) break;
                        }
                        status = 400;
                        if (!debug) break;
                    }
                    case 2: {
                        MediaAttachment current = App.messageStore.findByJid(peerJid);
                        if (current == null && info.lastKey == null || current != null && current.key.equals(info.lastKey)) {
                            App.deleteChat(peerJid, false);
                            Conversation.refreshChat(peerJid);
                            if (!debug) break;
                        }
                        status = 409;
                        if (!debug) break;
                    }
                    case 3:
                    case 4: {
                        MediaAttachment current = App.messageStore.findByJid(peerJid);
                        if (current == null && info.lastKey == null || current != null && current.key.equals(info.lastKey)) {
                            App.messageStore.updateArchived(peerJid, rootCmd == 3, false);
                            if (!debug) break;
                        }
                        status = 409;
                        if (!debug) break;
                    }
                    case 5:
                        if (!ChatSettingsStore.getInstance(App.getApplication()).isLocked(peerJid)) {
                            ChatSettingsStore.getInstance(App.getApplication()).setMuteUntilWithNotification(peerJid, info.muteEnd, true, false);
                            if (!debug) break;
                        }
                        status = 409;
                        if (!debug) break;
                    case 6:
                        if (ChatSettingsStore.getInstance(App.getApplication()).getLastActivity(peerJid) / 1000L * 1000L
                                == info.lastActivity) {
                            ChatSettingsStore.getInstance(App.getApplication()).setMutedFlag(peerJid, false);
                            if (!debug) break;
                        }
                        status = 409;
                        if (!debug) break;
                    case 7:
                    case 8:
                        if (peerJid != null) {
                            if (info.lastKey == null && info.keys != null) {
                                ArrayList<MediaAttachment> holders = new ArrayList<>(info.keys.length);
                                for (Token t : info.keys) {
                                    MediaAttachment holder = App.messageStore.findAttachment(t);
                                    if (holder != null) {
                                        holders.add(holder);
                                    }
                                    if (debug) {
                                        break;
                                    }
                                }
                                if (holders.size() > 0) {
                                    App.messageStore.updateStarred(holders, rootCmd == 7, false);
                                    if (debug) {
                                        status = 400;
                                    }
                                } else {
                                    status = 400;
                                }
                                if (!debug) break;
                            }
                            status = 400;
                            if (!debug) break;
                        }
                        if (peerJid == null && rootCmd == 8) {
                            AsyncExecutors.execute(new RefreshTask(this));
                            if (!debug) break;
                        }
                        status = 400;
                        if (!debug) break;
                    case 9:
                        App.messageStore.setState(peerJid, 1, false);
                        if (!debug) break;
                    default:
                        status = 501;
                        Log.e(strings[12] + rootCmd + strings[11] + peerJid);
                }
                SessionManager.sendStatus(jid, status);
                if (status != 200) {
                    App.sendMessageStatus(jid, status);
                }
            }
        }
        App.sendTextTo(jid, id, strings[13]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, String url) {
        AsyncExecutors.execute(new MessageSendTask5(this, jid, url, id));
    }

    @Override
    public void dispatch(String id, String name, String url, Token key) {
        if (SessionManager.isActive() && key != null && (strings[17].equals(url) || strings[14].equals(url))
                && App.messageStore.hasToken(key, 9)) {
            MediaAttachment a = App.messageStore.findAttachment(key);
            a.description = strings[16];
            App.updateMessageStatus(a);
        }
        App.sendTextTo(name, id, strings[15]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String jid, String chatJid, Token messageKey, int count) {
        boolean debug = DialogToastActivity.debugMode;
        if (SessionManager.isActive() && chatJid != null) {
            if (!App.loadIfPresent(jid)) {
                ContactRecord c = App.contactStore.getContact(chatJid);
                MediaAttachment last = App.messageStore.findByJid(chatJid);
                handled: {
                    if (count == -2) {
                        if ((last == null && messageKey == null || last != null && last.key.equals(messageKey))
                                && c != null && c.unreadCount == 0) {
                            SessionManager.sendStatus(jid, 200);
                            App.setNotificationState(c, false);
                            if (!debug) break handled;
                        }
                        SessionManager.sendStatus(jid, 409);
                        App.sendMessageStatus(jid, 409);
                        Log.e(strings[58]);
                        if (!debug) break handled;
                    }
                    MediaAttachment a = App.messageStore.findAttachment(messageKey);
                    if (c != null && a != null && (last != null && messageKey.equals(last.key) || c.unreadCount >= count)) {
                        SessionManager.sendStatus(jid, 200);
                        App.updateNotificationCount(c, false, false, messageKey, Integer.valueOf(count));
                        App.applySettingsFull(true, true, true, false);
                        PopupNotification.removeNotification(chatJid);
                        if (!debug) break handled;
                    }
                    SessionManager.sendStatus(jid, 400);
                    App.sendMessageStatus(jid, 400);
                    Log.e(strings[56]);
                }
                if (debug) {
                    Log.e(strings[57]);
                }
            }
        } else {
            Log.e(strings[57]);
        }
        App.sendTextTo(jid, id, strings[59]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String id, String serverName, String caption, String source, String sessionId, String passiveState) {
        boolean debug = DialogToastActivity.debugMode;
        if (strings[81].equals(passiveState)) {
            Identity v = SessionManager.takeChallenge(caption, source);
            handled: {
                if (v != null) {
                    String effective = SessionManager.unsealMessage(source, sessionId, v.keyData);
                    if (effective != null) {
                        Log.i(strings[83]);
                        if (strings[77].equals(v.kind) && SessionManager.isSessionId(source)) {
                            if (SessionManager.isActive()) {
                                SessionManager.verifyClear();
                            }
                            App.completeRegistration(caption, effective, source, 2);
                            if (!debug) break handled;
                        }
                        if (strings[64].equals(v.kind)) {
                            App.updateStatus(false);
                            App.completeRegistration(caption, effective, source, 1);
                            if (!debug) break handled;
                        }
                        if (!SessionManager.isActive()) {
                            App.completeRegistration(caption, effective, source, 1);
                            if (!debug) break handled;
                        }
                        if (SessionManager.isSessionId(source)) {
                            App.updateStatus(false);
                            App.completeRegistration(caption, effective, source, 1);
                            if (!debug) break handled;
                        }
                        Log.e(strings[84] + SessionManager.registrationState + strings[66] + source);
                        App.sendEvent(0, caption);
                        if (!debug) break handled;
                    }
                    Log.e(strings[73] + v.kind + strings[80] + SessionManager.registrationState + strings[74] + source);
                    SessionManager.clearPhoneNumber();
                    App.sendEvent(1, caption);
                }
            }
            if (!debug) {
                App.sendTextTo(serverName, id, strings[76]);
                return;
            }
        }
        if (!SessionManager.isActive() || SessionManager.isSessionId(source) || strings[69].equals(passiveState)) {
            String encrypted = SessionManager.findValue(source, sessionId);
            handled: {
                if (encrypted != null) {
                    if (strings[67].equals(passiveState)) {
                        if (SessionManager.isActive()) {
                            SessionManager.verifyClear();
                        }
                        App.completeRegistration(caption, encrypted, source, 2);
                        if (!debug) break handled;
                    }
                    if (strings[68].equals(passiveState)) {
                        App.updateStatus(false);
                        App.completeRegistration(caption, encrypted, source, 1);
                        if (!debug) break handled;
                    }
                    if (SessionManager.isActive()) {
                        App.updateStatus(false);
                    }
                    App.completeRegistration(caption, encrypted, source, 1);
                    if (!debug) break handled;
                }
                if (SessionManager.containsEntry(source)) {
                    String effective = SessionManager.obtainChallenge(passiveState, serverName, caption, source);
                    App.sendEventWithData(2, caption, effective);
                    Log.i(new StringBuilder().append(strings[85]).append(passiveState).append(strings[78]).append(effective)
                            .append(strings[79]).append(source).append(strings[71]).append(SessionManager.phoneNumber)
                            .append(strings[75]).append(sessionId).append(strings[70]).append(SessionManager.keyBytes != null)
                            .toString());
                    if (!debug) break handled;
                }
                Log.e(strings[72] + SessionManager.isActive() + strings[65] + source);
                App.sendEvent(1, caption);
            }
            if (!debug) {
                App.sendTextTo(serverName, id, strings[76]);
                return;
            }
        }
        Log.e(strings[82] + passiveState);
        if (SessionManager.containsEntry(source)) {
            App.sendEvent(0, caption);
            if (debug) {
                App.sendEvent(1, caption);
            }
        } else {
            App.sendEvent(1, caption);
        }
        App.sendTextTo(serverName, id, strings[76]);
    }

    @Override
    public void dispatch(String id, String peer, String name, String type, String status, String xmpp, boolean groupChangeLegacy) {
        Log.i(strings[60] + id + " " + type + " " + status + " " + xmpp);
        App.postIfReady(strings[62]);
        SessionManager.saveSession(id, peer, name, type, status, xmpp, groupChangeLegacy);
        App.getApplication().getSharedPreferences(strings[61], 0).edit().putBoolean(strings[63], false).commit();
        SessionManager.commitPending();
        SessionManager.processQueue();
    }

    @Override
    public void dispatch(String serverName, String from, boolean needAck, String notifyName, String id, long timestamp, String fromId) {
        App.handleIncomingMessage(serverName, from, needAck, notifyName, id, timestamp, fromId);
    }

    @Override
    public void dispatchError(String id, String jid, String config) {
        Log.i(strings[86] + jid + " " + config);
        SessionManager.applyConfig(jid, config);
        App.sendTextTo(jid, id, strings[87]);
        SessionManager.commitPending();
    }

    @Override
    public void dispatchRetry(String serverName, String jid, String id) {
        if (SessionManager.isActive()) {
            if (!App.loadIfPresent(jid)) {
                if (id != null) {
                    CredentialPair key = new CredentialPair(jid, strings[55]);
                    App.sendWithListeners(id, new ProtocolUpdateCallback(this, jid, id), new StatusCallbackAdapter(this, jid),
                            new ConnectionErrorListener(this, jid), key);
                    if (DialogToastActivity.debugMode) {
                        SessionManager.sendStatus(jid, 400);
                        App.sendMessageStatus(jid, 400);
                    }
                } else {
                    SessionManager.sendStatus(jid, 400);
                    App.sendMessageStatus(jid, 400);
                }
            }
        }
        App.sendTextTo(jid, serverName, strings[54]);
        SessionManager.commitPending();
        SessionManager.processQueue();
    }
}
