/*
 * Runs the receive-side processing of one end-to-end encrypted message as a Runnable: it checks a
 * registration id carried with the message against the local store, fills an E2eMessageRecvStats
 * record, resolves the SignalProtocolAddress to decrypt against, and decrypts. run() drives the
 * steps in order: resolveRecipient, then decrypt. decrypt builds two DecryptionCallbacks through
 * createDecryptor and hands them to decryptWithCiphers, which sends primaryInfo and secondaryInfo
 * each through dispatchMessage to the matching MessageEventHandler decrypt helper. All these steps
 * share one stats object and may overwrite its fields, so the last writer wins.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.CiphertextType;
import com.lanvedor.fieldstats.DestinationType;
import com.lanvedor.fieldstats.E2eMessageRecvStats;
import com.lanvedor.fieldstats.FieldStatsErrorCode;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.Log;

import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.InvalidVersionException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.util.ByteUtil;

final class MessageDecryptTask implements Runnable {
    /**
     * Contact record handed unchanged to every decryptor that createDecryptor builds.
     */
    private final ContactRecord chatUtils;
    private final com.dalmelin.protocol.MediaAttachment message;
    /**
     * Context object passed through to both decryptor types; this class never reads it directly.
     */
    private final StartupFlag messageContext;
    /**
     * Handler whose getStore(), getApp() and run*Decrypt helpers this task relies on for the
     * registration check, posting RefreshTask3 and the actual decryption.
     */
    final MessageEventHandler owner;

    public MessageDecryptTask(MessageEventHandler messageEventsParam, com.dalmelin.protocol.MediaAttachment message, StartupFlag messageContext, ContactRecord contactRecord) {
        owner = messageEventsParam;
        this.message = message;
        this.messageContext = messageContext;
        this.chatUtils = contactRecord;
    }

    /**
     * Static accessor so code holding a task can read its message without reaching the private
     * field.
     */
    static com.dalmelin.protocol.MediaAttachment getMessage(MessageDecryptTask task) {
        return task.message;
    }

    /**
     * Picks the JID to resolve. For group chats, and for remote JIDs that isEncryptedFile accepts,
     * the message's url field is used instead of remoteJid. If resolve throws
     * IllegalArgumentException, this posts a RefreshTask3 and returns null. run then skips
     * decryption, stats logging and its own RefreshTask3 post, so only one refresh is posted.
     */
    private SignalProtocolAddress resolveRecipient() {
        String jid;
        if (JidUtils.isGroupJid(message.holder.remoteJid)) {
            jid = this.message.url;
        } else if (com.dalmelin.protocol.MediaAttachment.isEncryptedFile(this.message.holder.remoteJid)) {
            jid = this.message.url;
        } else {
            jid = this.message.holder.remoteJid;
        }
        SignalProtocolAddress consumerAddress = null;
        try {
            consumerAddress = AddressResolver.resolve(jid);
        } catch (IllegalArgumentException e) {
            MessageEventHandler.getApp(owner).getHandler().post(new RefreshTask3(this));
        }
        return consumerAddress;
    }

    /**
     * Returns false only for a duplicate message, which makes run skip logging the stats and
     * posting a refresh; every other outcome, including the caught failures below, returns true.
     * The primary callback accepts version 1 only when there is no secondaryInfo, while the
     * alternate always does. A version-1 message that also has a secondaryInfo therefore makes the
     * first createDecryptor call throw IllegalStateException, which is not caught here and leaves
     * run.
     */
    private boolean decrypt(SignalProtocolAddress consumerAddress, E2eMessageRecvStats messageReceiveStats) {
        try {
            // Marked successful up front; each failure path below, and createDecryptor or
            // dispatchMessage on unknown input, sets it back to 0.0.
            messageReceiveStats.successful = 1.0;
            DecryptionCallback consumer = createDecryptor(messageReceiveStats, consumerAddress, message, messageContext, chatUtils, message.secondaryInfo == null);
            DecryptionCallback alt_consumer = createDecryptor(messageReceiveStats, consumerAddress, message, messageContext, chatUtils, true);
            // A null callback means createDecryptor met an unknown ciphertext version and has
            // already recorded the failure in the stats, so the method only has to stop.
            if (consumer == null || alt_consumer == null) {
                return true;
            }
            decryptWithCiphers(messageReceiveStats, consumerAddress, consumer, alt_consumer, message);
            return true;
        } catch (DuplicateMessageException e) {
            Log.warnWithException(strings[1], e);
            App.handleCallRecord(message);
            return false;
        } catch (LegacyMessageException e2) {
            Log.warnWithException(strings[0], e2);
            messageReceiveStats.successful = 0.0;
            messageReceiveStats.failureReason = FieldStatsErrorCode.LEGACY_MESSAGE.getCode();
            App.handleCallRecord(message);
            return true;
        } catch (InvalidVersionException e) {
            Log.warnWithException(strings[3], e);
            messageReceiveStats.successful = 0.0;
            messageReceiveStats.failureReason = FieldStatsErrorCode.INVALID_VERSION.getCode();
            App.handleCallRecord(message);
            return true;
        } catch (InvalidMessageException e3) {
            Log.warnWithException(strings[2], e3);
            // Only the invalid-message path also pauses the message before handleCallRecord.
            message.setPaused(true);
            messageReceiveStats.successful = 0.0;
            messageReceiveStats.failureReason = (double) FieldStatsErrorCode.INVALID_MESSAGE.getCode();
            App.handleCallRecord(message);
            return true;
        }
    }


    /**
     * Chooses the callback by the version that message.getSize() returns. For 1 it gives a
     * MessageAckCallback, but only when allowV1 is set; otherwise it throws IllegalStateException.
     * For 2 it gives an IncomingMessageHandler2 that also receives allowV1, the address and the
     * stats. For any other value, for example 3, it logs a warning, records
     * UNKNOWN_CIPHERTEXT_VERSION and returns null. Both successful branches record the version in
     * the stats.
     */
    private DecryptionCallback createDecryptor(E2eMessageRecvStats messageReceiveStats, SignalProtocolAddress consumerAddress, com.dalmelin.protocol.MediaAttachment message, StartupFlag fMessage, ContactRecord contactInfo, boolean allowV1) {
        DecryptionCallback consumer = null;

        int version = message.getSize();
        if (version == 1) {
            if (allowV1) {
                messageReceiveStats.ciphertextVersion = 1.0;
                consumer = new MessageAckCallback(this, message, fMessage, contactInfo);
            } else {
                throw new IllegalStateException(strings[5]);
            }
        } else {
            if (version == 2) {
                messageReceiveStats.ciphertextVersion = 2.0;
                consumer = new IncomingMessageHandler2(this, message, fMessage, contactInfo, consumerAddress, messageReceiveStats, allowV1);
            } else {
                Log.w(strings[4] + message.holder + strings[6] + version);
                messageReceiveStats.successful = 0.0;
                messageReceiveStats.failureReason = FieldStatsErrorCode.UNKNOWN_CIPHERTEXT_VERSION.getCode();
            }
        }
        return consumer;
    }

    /**
     * Routes one encrypted part to the MessageEventHandler helper that matches jid.kind, after
     * recording the ciphertext type: 0 goes to runWhisperDecrypt, 1 to runPreKeyDecrypt and 2 to
     * runGroupDecrypt. Exceptions from the helpers pass up to decrypt.
     */
    private void dispatchMessage(E2eMessageRecvStats messageReceiveStats, SignalProtocolAddress labeledCount, DecryptionCallback keyConsumer, com.dalmelin.protocol.MediaAttachment message, com.dalmelin.protocol.Jid jid) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
        boolean isPlayVerbose = DialogToastActivity.debugMode;
        if (jid.kind == 0) {
            messageReceiveStats.ciphertextType = CiphertextType.MESSAGE.getCode();
            MessageEventHandler.runWhisperDecrypt(this.owner, messageReceiveStats, labeledCount, keyConsumer, message, jid);
            // Outside debug mode a matched kind ends the method here. With debugMode set, control
            // falls through the later checks to the unknown-type warning. For kind 1, the pre-key
            // decrypt runs and the stats then end up failed with UNKNOWN_CIPHERTEXT_TYPE.
            if (!isPlayVerbose) {
                return;
            }
        }
        if (jid.kind == 1) {
            messageReceiveStats.ciphertextType = CiphertextType.PREKEY_MESSAGE.getCode();
            MessageEventHandler.runPreKeyDecrypt(this.owner, messageReceiveStats, labeledCount, keyConsumer, message, jid);
            if (!isPlayVerbose) {
                return;
            }
        }
        if (jid.kind == 2) {
            messageReceiveStats.ciphertextType = CiphertextType.SENDER_KEY_MESSAGE.getCode();
            MessageEventHandler.runGroupDecrypt(this.owner, messageReceiveStats, labeledCount, keyConsumer, message, jid);
            if (!isPlayVerbose) {
                return;
            }
        }
        // Reached for any kind other than 0, 1 or 2, for example 5, and in debug mode for every
        // kind.
        Log.w(strings[22] + message.holder + strings[23] + jid.kind);
        messageReceiveStats.successful = 0.0;
        messageReceiveStats.failureReason = FieldStatsErrorCode.UNKNOWN_CIPHERTEXT_TYPE.getCode();
    }


    /**
     * Sends primaryInfo with the first callback and secondaryInfo with the alternate one; either
     * may be absent. When both are present they run in that order against the same stats, so the
     * second part's ciphertext type and outcome overwrite the first's. When neither is present
     * nothing is decrypted and the stats stay successful.
     */
    private void decryptWithCiphers(E2eMessageRecvStats messageReceiveStats, SignalProtocolAddress labeledCount, DecryptionCallback keyConsumer, DecryptionCallback keyConsumer1, com.dalmelin.protocol.MediaAttachment message) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
        if (message.primaryInfo != null) {
            dispatchMessage(messageReceiveStats, labeledCount, keyConsumer, message, message.primaryInfo);
        }
        if (message.secondaryInfo != null) {
            dispatchMessage(messageReceiveStats, labeledCount, keyConsumer1, message, message.secondaryInfo);
        }
    }

    /**
     * Text table filled once by the static initializer below; the log and exception calls above
     * index it directly, so they depend on the fixed order of its 24 entries.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Works as a small state machine: stringIndex -1 writes slot 0, state k writes slot k+1,
        // and state 22 writes slot 23 and publishes the array. The loop therefore makes exactly 24
        // passes and fills slots 0 to 23 in order.
        String[] decodedStrings = new String[24];
        int index = 0;
        String encodedString = "";
        int stringIndex = -1;
        decode:
        while (true) {
            char[] charArray = encodedString.toCharArray();
            int length = charArray.length;
            // Each character is XORed with one of five keys chosen by its position modulo 5, so
            // positions 0 and 5 share a key; applying the same XOR twice restores a character.
            for (int i = 0; length > i; i++) {
                char encodedChar = charArray[i];
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 116;
                        break;
                    case 1:
                        xorKey = 106;
                        break;
                    case 2:
                        xorKey = 91;
                        break;
                    case 3:
                        xorKey = 69;
                        break;
                    default:
                        xorKey = 36;
                        break;
                }
                charArray[i] = (char) (xorKey ^ encodedChar);
            }
            // The interned result is passed through GB.StartApp before it is stored.
            String decodedValue = GB.StartApp(new String(charArray).intern());
            switch (stringIndex) {
                case 0:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 2;
                    stringIndex = 1;
                    break;
                case 1:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 3;
                    stringIndex = 2;
                    break;
                case 2:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 4;
                    stringIndex = 3;
                    break;
                case 3:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 5;
                    stringIndex = 4;
                    break;
                case 4:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 6;
                    stringIndex = 5;
                    break;
                case 5:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 7;
                    stringIndex = 6;
                    break;
                case 6:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 8;
                    stringIndex = 7;
                    break;
                case 7:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 9;
                    stringIndex = 8;
                    break;
                case 8:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 10;
                    stringIndex = 9;
                    break;
                case 9:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 11;
                    stringIndex = 10;
                    break;
                case 10:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 12;
                    stringIndex = 11;
                    break;
                case 11:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 13;
                    stringIndex = 12;
                    break;
                case 12:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 14;
                    stringIndex = 13;
                    break;
                case 13:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 15;
                    stringIndex = 14;
                    break;
                case 14:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 16;
                    stringIndex = 15;
                    break;
                case 15:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 17;
                    stringIndex = 16;
                    break;
                case 16:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 18;
                    stringIndex = 17;
                    break;
                case 17:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 19;
                    stringIndex = 18;
                    break;
                case 18:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 20;
                    stringIndex = 19;
                    break;
                case 19:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 21;
                    stringIndex = 20;
                    break;
                case 20:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 22;
                    stringIndex = 21;
                    break;
                case 21:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 23;
                    stringIndex = 22;
                    break;
                // Last state: strings is assigned only after all 24 slots are written, and the
                // labelled break leaves the loop.
                case 22:
                    decodedStrings[index] = decodedValue;
                    strings = decodedStrings;
                    break decode;
                // First pass only, while stringIndex is still -1.
                default:
                    decodedStrings[index] = decodedValue;
                    encodedString = "";
                    index = 1;
                    stringIndex = 0;
                    break;
            }
        }
    }
    @Override // java.lang.Runnable
    public void run() {
        // Debug flag read once; it changes several branches below.
        boolean isPlayVerbose = DialogToastActivity.debugMode;
        Log.i(strings[11] + message.holder + strings[13] + message.priority + strings[19] + message.url);
        // When the message carries a thumbnail, its bytes are read as an int by ByteUtil and
        // compared with the local registration id. A mismatch resets the store and notifies the
        // app, unless the app's resetSuppressed flag is set.
        if (message.thumbnail != null) {
            int computeHashCode = ByteUtil.byteArrayToInt(message.thumbnail);
            int knownHashCode = MessageEventHandler.getStore(owner).getLocalRegistrationId();
            Log.i(strings[21] + message.holder + strings[18] + message.url + strings[12] + computeHashCode + strings[7] + knownHashCode);
            if (computeHashCode != knownHashCode) {
                Log.i(strings[15] + message.holder + strings[20] + message.url + strings[14] + computeHashCode + strings[8] + knownHashCode);
                boolean resetSuppressed = MessageEventHandler.getApp(owner).resetSuppressed;
                if (!resetSuppressed) {
                    MessageEventHandler.getStore(owner).reset();
                    MessageEventHandler.getApp(owner).onStoreReset();
                }
                // The extra log line is written whenever the reset was skipped, and always in
                // debug mode.
                if (resetSuppressed || isPlayVerbose) {
                    Log.i(strings[9] + message.holder + strings[17] + message.url + strings[10] + computeHashCode + strings[16] + knownHashCode);
                }
            }
        }
        // Fresh stats for this message, with retryCount taken from priority.
        E2eMessageRecvStats messageReceiveStats = new E2eMessageRecvStats();
        messageReceiveStats.retryCount = (double) message.priority;
        boolean isGroup = JidUtils.isGroupJid(message.holder.remoteJid);
        if (isGroup) {
            messageReceiveStats.destination = DestinationType.GROUP.getCode();
        }
        // In debug mode a group message is also run through the list check below.
        if (!isGroup || isPlayVerbose) {
            // A non-group message whose url is a broadcast or status id counts as LIST, and other
            // non-group messages as INDIVIDUAL. In debug mode a group message loses its GROUP
            // destination here, and a list message ends up INDIVIDUAL.
            if (ContactRecord.isBroadcastOrStatus(message.url)) {
                messageReceiveStats.destination = DestinationType.LIST.getCode();
                if (isPlayVerbose) {
                    messageReceiveStats.destination = DestinationType.INDIVIDUAL.getCode();
                }
            } else {
                messageReceiveStats.destination = DestinationType.INDIVIDUAL.getCode();
            }
        }
        // A null address means resolveRecipient has already posted the refresh.
        SignalProtocolAddress consumerAddress = resolveRecipient();

        // The short-circuit order matters: decrypt runs only with a resolved address. Stats are
        // logged and the refresh posted only when decrypt did not return false for a duplicate.
        if (consumerAddress != null && decrypt(consumerAddress, messageReceiveStats)) {
            FieldStatsLogger.logEvent(App.getApplication(), messageReceiveStats);
            MessageEventHandler.getApp(owner).getHandler().post(new RefreshTask3(this));
        }

    }
    
}
