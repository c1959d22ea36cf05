package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.dalmelin.jobqueue.job.GetPreKeyJob;
import com.dalmelin.jobqueue.job.SendE2EMessageJob;
import com.dalmelin.messaging.Flags;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.proto.E2E$Message;
import com.dalmelin.proto.E2E$Message$Builder;
import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.CryptoFailureEvent;
import com.lanvedor.fieldstats.FailureReason;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.Log;
import com.lanvedor.util.MessageConverter;

import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.whispersystems.libsignal.SignalProtocolAddress;

final class MessageSendTask2 implements Runnable
{
    private static final String[] decodedStrings;
    private final MediaAttachment message;
    private final boolean isRetry;
    final App app;
    private final long timestamp;
    
    static {
        final String[] strings = new String[9];
        String s = "";
        int n = -1;
        String[] array3 = strings;
        final String[] array2 = strings;
        int n2 = 0;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                charArray[i] ^= "0f\u0006E>".charAt(i % 5);
            }
            final String startApp = GB.StartApp(new String(charArray).intern());
            switch (n) {
                case 0: {
                    array3[n2] = startApp;
                    s = "";
                    n = 1;
                    n2 = 2;
                    array3 = array2;
                    continue;
                }
                case 1: {
                    array3[n2] = startApp;
                    s = "";
                    n = 2;
                    n2 = 3;
                    array3 = array2;
                    continue;
                }
                case 2: {
                    array3[n2] = startApp;
                    n = 3;
                    n2 = 4;
                    s = "";
                    array3 = array2;
                    continue;
                }
                case 3: {
                    array3[n2] = startApp;
                    s = "";
                    n = 4;
                    n2 = 5;
                    array3 = array2;
                    continue;
                }
                case 4: {
                    array3[n2] = startApp;
                    n = 5;
                    n2 = 6;
                    s = "";
                    array3 = array2;
                    continue;
                }
                case 5: {
                    array3[n2] = startApp;
                    n = 6;
                    n2 = 7;
                    s = "";
                    array3 = array2;
                    continue;
                }
                case 6: {
                    array3[n2] = startApp;
                    n = 7;
                    n2 = 8;
                    s = "";
                    array3 = array2;
                    continue;
                }
                case 7: {
                    array3[n2] = startApp;
                    decodedStrings = array2;
                    break;
                }
                default: {
                    array3[n2] = startApp;
                    s = "";
                    n = 0;
                    n2 = 1;
                    array3 = array2;
                    continue;
                }
            }
            break;
        }
    }
    
    public MessageSendTask2(@NonNull final App app, final MediaAttachment mediaAttachment, final boolean isRetry, final long timestamp) {
        this.app = app;
        this.message = (MediaAttachment) Preconditions.requireNonNull(mediaAttachment);
        Preconditions.requireNonNull(mediaAttachment.holder);
        this.isRetry = isRetry;
        this.timestamp = timestamp;
    }
    
    private void retrySend() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final boolean plaintextAllowed = App.contactStore.a(this.message.holder.jid, this.message.title, ContactPolicy.ALLOW);
        if (App.isEncryptionEnabled() && this.message.length != 14) {
            if (this.message.hasEncryptedPayload()) {
                Log.i(MessageSendTask2.decodedStrings[5] + this.message.holder);
                App.getMessageService().send(Flags.createEncryptedMessage(this.message.holder, this.timestamp, this.message.primaryInfo.kind, this.message.primaryInfo.number, this.message.primaryInfo.payload, this.message.priority, null, this.message.extra, this.message.title, this.message.description, null));
                if (!debugMode) {
                    return;
                }
            }
            if (plaintextAllowed) {
                Log.e(MessageSendTask2.decodedStrings[8] + this.message.holder);
                Preconditions.assertTrue(MessageSendTask2.decodedStrings[6] + this.message.holder);
                final CryptoFailureEvent event = new CryptoFailureEvent();
                event.reason = (double) FailureReason.ORIGINAL_PLAINTEXT.getCode();
                FieldStatsLogger.logPlatformCode(App.getAppContext(), event);
                App.getMainHandler().post(new RemoveItemRunnable2(this));
                if (!debugMode) {
                    return;
                }
            }
            Log.i(MessageSendTask2.decodedStrings[4] + this.message.holder);
            App.getMessageService().send(Flags.createMessage(this.message));
            if (!debugMode) {
                return;
            }
        }
        Log.i(MessageSendTask2.decodedStrings[7] + this.message.holder);
        App.getMainHandler().post(new RemoveItemRunnable(this));
    }
    
    static MediaAttachment getMessage(final MessageSendTask2 messageSendTask2) {
        return messageSendTask2.message;
    }
    
    @Override
    public void run() {
        final boolean debugMode = DialogToastActivity.debugMode;
        Preconditions.requireNonEmpty((CharSequence) this.message.holder.jid);
        final AddressResolver sessionStore = AddressResolver.getInstance(App.getApplication(this.app));
        this.message.setPrimaryInfo(null);
        this.message.setSecondaryInfo(null);
        final long now = ((ElapsedClock) EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
        final boolean isText = this.message.typeCode == 0;
        final MediaData data = isText ? null : (MediaData) this.message.payload;
        final boolean isTypeFive = this.message.typeCode == 5;
        final boolean isTypeFour = this.message.typeCode == 4;
        final boolean typeOneHasKey = this.message.typeCode == 1 && data.mediaKey != null;
        final boolean typeNineHasKey = this.message.typeCode == 9 && data.mediaKey != null;
        final boolean typeTwoHasKey = this.message.typeCode == 2 && data.mediaKey != null;
        final boolean typeThreeHasKey = this.message.typeCode == 3 && data.mediaKey != null;
        final boolean isGroup = JidUtils.isGroupJid(this.message.holder.jid);
        final boolean broadcastOrStatus = ContactRecord.isBroadcastOrStatus(this.message.holder.jid);
        final boolean isIndividual = !isGroup && !broadcastOrStatus;
        final boolean canEncrypt = App.canEncrypt(this.message);
        final boolean channelAllowed = App.contactStore.a(this.message.holder.jid, this.message.title, ChannelPolicy.ALLOW);
        boolean useE2e = true;
        if ((!canEncrypt || !channelAllowed) && !typeOneHasKey && !typeNineHasKey && !typeTwoHasKey && !typeThreeHasKey) {
            useE2e = (isText && isIndividual && App.contactStore.a(this.message.holder.jid, this.message.title, CatalogPolicy.ALLOW))
                    || (isText && isGroup && App.contactStore.a(this.message.holder.jid, this.message.title, CatalogPolicy.ALLOW))
                    || (isText && broadcastOrStatus && App.contactStore.a(this.message.holder.jid, this.message.title, StatusPolicy.ALLOW))
                    || (isTypeFive && App.contactStore.a(this.message.holder.jid, this.message.title, BroadcastPolicy.ALLOW))
                    || (isTypeFour && App.contactStore.a(this.message.holder.jid, this.message.title, GroupPolicy.ALLOW));
        }
        if (useE2e) {
            final boolean pending = SendE2EMessageJob.isPending(this.message.holder);
            if (this.isRetry && pending) {
                return;
            }
            if (this.isRetry) {
                Log.w(MessageSendTask2.decodedStrings[1] + this.message.holder);
            }
            final E2E$Message$Builder builder = E2E$Message.newBuilder();
            MessageConverter.fillMessage(this.message, builder, !channelAllowed);
            final boolean serverStagingEnabled;
            if (broadcastOrStatus) {
                serverStagingEnabled = true;
            } else if (isGroup) {
                serverStagingEnabled = App.contactStore.a(this.message.holder.jid, this.message.title, PaymentPolicy.ALLOW);
            } else {
                serverStagingEnabled = false;
            }
            // expires one day (86400000 ms) from now
            this.app.jobQueue.addJob(new SendE2EMessageJob(builder.build(), this.message.holder.id, this.message.holder.jid, null, this.message.priority, this.message.title, this.message.description, null, serverStagingEnabled, now + 86400000L, this.timestamp));
            if (!debugMode) {
                return;
            }
        }
        if (isText && isIndividual) {
            final SignalProtocolAddress address;
            try {
                address = AddressResolver.toAddress(this.message.holder.jid);
            }
            catch (IllegalArgumentException ex) {
                this.retrySend();
                return;
            }
            final Date fetchDate = sessionStore.getPreKeyFetchInfo(address.getName()).getTimestamp();
            final Calendar instance = Calendar.getInstance();
            instance.add(5, -1);
            final boolean hasSession = sessionStore.hasSession(address);
            final boolean stale = fetchDate == null || fetchDate.before(instance.getTime());
            if (!hasSession && stale) {
                this.app.jobQueue.addJob(new GetPreKeyJob(this.message.holder.jid, null));
                Log.i(MessageSendTask2.decodedStrings[0] + this.message.holder + MessageSendTask2.decodedStrings[2]);
                this.message.length = 14;
                App.messageStore.updateMessage(this.message.holder);
                this.retrySend();
                return;
            }
            if (hasSession) {
                final org.whispersystems.libsignal.SessionCipher cipher = new org.whispersystems.libsignal.SessionCipher(sessionStore, sessionStore, sessionStore.getSignedPreKeyStore(), sessionStore, address);
                final ContactRecord record = App.contactStore.getRecord(this.message.holder.jid);
                App.contactStore.refreshRecord(record);
                int version;
                org.whispersystems.libsignal.protocol.CiphertextMessage encrypted;
                // The cipher refuses a contact whose identity changed: that ends the send as an error.
                try {
                    if ((CatalogPolicy) record.getExtension(CatalogPolicy.class) == CatalogPolicy.ALLOW) {
                        version = 2;
                        final byte[] serialized = E2E$Message.newBuilder().setConversation(this.message.getText()).build().toByteArray();
                        // serialized message followed by a single trailing byte of 1
                        final byte[] padded = new byte[serialized.length + 1];
                        System.arraycopy(serialized, 0, padded, 0, serialized.length);
                        padded[serialized.length] = 1;
                        encrypted = cipher.encrypt(padded);
                        if (debugMode) {
                            version = 1;
                            encrypted = cipher.encrypt(this.message.getPlaintext());
                        }
                    } else {
                        version = 1;
                        encrypted = cipher.encrypt(this.message.getPlaintext());
                    }
                } catch (org.whispersystems.libsignal.UntrustedIdentityException e) {
                    throw new IllegalStateException(e);
                }
                final int preKeyType = encrypted.getType() == 3 ? 1 : 0;
                this.message.setPrimaryInfo(new Jid(version, preKeyType, encrypted.serialize()));
            }
            if (!hasSession || debugMode) {
                if (this.message.length == 14) {
                    Log.i(MessageSendTask2.decodedStrings[3] + this.message.holder);
                    this.message.length = 0;
                }
            }
            this.retrySend();
            if (!debugMode) {
                return;
            }
        }
        this.retrySend();
    }
}
