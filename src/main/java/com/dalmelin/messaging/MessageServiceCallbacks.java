/*
 * Declares the one-way reports that the chat connection makes to the app. Messages and receipts
 * are identified by a Token or by jid and id strings, and many calls also carry the
 * ConnectionParams of the stanza they came from. Raw payloads travel as byte arrays and server
 * property sets as untyped Hashtables. Nothing returns a value, so any answer goes back through a
 * new request rather than through these calls.
 */
package com.dalmelin.messaging;

import android.os.Bundle;

import com.dalmelin.TypedValue2;
import com.dalmelin.contact.ContactParcelable;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the chat connection reports to the app: receipts, keys, profile and contact changes, push tokens, the
 * state of the session. The app's message event handler takes them.
 */
public interface MessageServiceCallbacks {
    void onSendEncrypted(Token tok, byte[] data, int sessionType, long timestamp);
    void onPreKeyRequest(ConnectionParams params, Token tok);
    /**
     * A receipt here has only a sequence number and type; onDeliveryStatus ties the same kind of
     * report to a Token and a status string.
     */
    void onReceipt(long seq, int type);
    void onDeliveryStatus(Token tok, String status, int type, long seq);
    void onBundleReceived(Bundle bundle);
    void onErrorCode(int code);
    void onIgnored(Token tok);
    void onException(Exception e);
    void onMediaLookupResult(TypedValue2 result);
    void onProfileVectors(ConnectionParams params, Vector vectors);
    /**
     * attempt, seq and complete travel with the payload, so the implementation can tell a repeated
     * or partial delivery from the first.
     */
    void onEncryptedPayload(ConnectionParams params, Token tok, byte[] payload, int attempt, long seq, boolean complete);
    void onMessageReady(MediaAttachment mediaAttachment);
    void onMediaUploadRequested(Token tok, String paramString3);
    void onMediaDownloadRetry(ConnectionParams params);
    /**
     * The timestamp here is an int of seconds, while onContactTimestamp takes its seconds as a
     * long.
     */
    void onRetryRequest(String jid, String messageId, String parentMessageId, int errorCode, int timestampSeconds);
    void scheduleAck(ConnectionParams params, long time1, long time2);
    void onAckReceived(ConnectionParams params);
    void onAccountDelete();
    void onProfileChange(String jid, String status, long statusTime, String name);
    void onDisconnect();
    /**
     * Both this and onKeyBundle pass key parts as separate values along with a Runnable; here the
     * signed pre-key is a String, while onKeyBundle takes it as bytes.
     */
    void storeKeys(int registrationId, byte[] identityKey, String signedPreKey, byte[] signedPreKeySignature, byte[] publicKey, Runnable success);
    void onKeyBundle(String jid, byte[] identity, byte[] signedPreKey, byte[] signature, byte[] oneTimeKey, Runnable success);
    /**
     * The status is a boxed Integer, and two separate jid arrays come with it.
     */
    void onContactsChanged(Integer status, String[] jids, String[] jids2);
    void onStatusChanged(String jid, String newStatus);
    void onGroupEvent(String paramString1, String paramString2, String paramString3);
    void onGroupJoined(String jid, String jid2, String jid3);
    void onStatusChange(String jid, int statusCode);
    void onMessageDeleted(String msgId, String jid);
    void onDeliveryReceipt(String chatId, String msgId, long timestamp);
    void onMessageRead(String chatId, String msgId);
    void onFailure(String jid, int statusCode);
    void onIncomingMessage(Token tok, String errorType, String sender, int sessionType, long timestamp);
    void onSendError(Token tok, String paramString2, int errorCode, String paramString4);
    void onContactRemoved(String paramString);
    void onWarning(int paramInt);
    void onConnected(int paramInt1);
    void onSessionReset();
    void onPushToken(String paramString1, String paramString2);
    void onLoginBundle(Bundle bundle);
    void onPreKeyRetry(ConnectionParams params, Token tok);
    void onErrorCodes(ConnectionParams params, Token tok, int[] errorCodes);
    /**
     * This and onPropsUpdated take a raw Hashtable, so the implementation must cast keys and
     * values itself.
     */
    void onSyncPropsReceived(Hashtable hashtable);
    void onPropsUpdated(Hashtable hashtable);
    void onContactSync(ConnectionParams params, byte[] serializedData);
    void onChatState(String jid, String id, int chatState);
    void onPresence(String jid, String status, long statusTime);
    void onStatusText(String jid, String statusText);
    void onContactBlocked(String jid);
    /**
     * count is passed separately from the array's length, alongside the jid hash that identifies
     * the batch.
     */
    void onContactsBatch(String jidHash, int count, ContactParcelable[] contactParcelables);
    void onContactUpdate(String jid, int syncId, int count, long statusTime);
    void onContactDeleted(String jid);
    void onContactTimestamp(String jid, long timestampSeconds, String status);
    void onPrivacySettings(Hashtable privacySettings);
    /**
     * A single boolean carries the whole state; which transport or reason led to it is not part of
     * the call.
     */
    void onConnectionStateChanged(boolean isConnected);
    void onFileDownloaded(String telephone, String path);
    void onMediaRetry(ConnectionParams params);
}
