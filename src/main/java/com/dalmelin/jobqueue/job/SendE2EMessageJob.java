package com.dalmelin.jobqueue.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmelin.AddressResolver;
import com.dalmelin.App;
import com.dalmelin.JidUtils;
import com.dalmelin.Preconditions;
import com.dalmelin.jobqueue.MessageServiceConnection;
import com.dalmelin.jobqueue.requirement.ChatConnectionRequirement;
import com.dalmelin.messaging.Flags;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.proto.E2E$Message;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.Log;

import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.groups.GroupCipher;
import org.whispersystems.libsignal.groups.SenderKeyName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Sends one end-to-end encrypted message: the message is encrypted for the chat (a group with its sender key, a
 * contact, or one participant of a group, with their session) and written to the server when the chat connection is
 * up. Without a session with the contact, it first asks for the contact's pre-keys and runs again.
 */
public final class SendE2EMessageJob extends org.whispersystems.jobqueue.d implements org.whispersystems.jobqueue.e {
    private static final long serialVersionUID = 1L;
    private static final Set<String> pending = new HashSet<>();

    private transient AddressResolver signalStore;
    private transient MessageServiceConnection connection;

    private final byte[] message;
    private final String id;
    private final String jid;
    private final String participant;
    private final int retryCount;
    private final String participantHash;
    private final String description;
    private final byte[] oldBaseKey;
    private final boolean serverStaging;
    private final long expireTime;
    private final long timestamp;

    public SendE2EMessageJob(@NonNull E2E$Message message, @NonNull String id, @NonNull String jid, @Nullable String participant,
                             int retryCount, @Nullable String participantHash, @Nullable String description,
                             @Nullable byte[] oldBaseKey, boolean serverStaging, long expireTime, long timestamp) {
        super(org.whispersystems.jobqueue.b.f().a(jid).b().a(new ChatConnectionRequirement()).a());
        this.message = message.toByteArray();
        this.id = (String) Preconditions.requireNonNull(id);
        this.jid = (String) Preconditions.requireNonNull(jid);
        this.participant = participant;
        this.retryCount = retryCount;
        this.participantHash = participantHash;
        this.description = description;
        this.oldBaseKey = oldBaseKey;
        this.serverStaging = serverStaging;
        this.expireTime = expireTime;
        this.timestamp = timestamp;
        synchronized (pending) {
            pending.add(key(jid, id));
        }
    }

    private static String key(String jid, String id) {
        return jid + "\u0000" + id;
    }

    /** Whether a job is still to send the message of this key. */
    public static boolean isPending(Token message) {
        synchronized (pending) {
            return pending.contains(key(message.jid, message.id));
        }
    }

    private String describe() {
        return "; id=" + id + "; jid=" + jid + "; participant=" + participant + "; retry=" + retryCount + "; runs=" + j();
    }

    private void finished() {
        synchronized (pending) {
            pending.remove(key(jid, id));
        }
    }

    /** The message as it is encrypted: its bytes and one byte of padding. */
    private byte[] plaintext() {
        byte[] padded = Arrays.copyOf(message, message.length + 1);
        padded[message.length] = 1;
        return padded;
    }

    @Override
    public void a() throws Exception {
        if (System.currentTimeMillis() > expireTime) {
            Log.w("e2e send job expired" + describe());
            finished();
            connection.unbind();
            return;
        }
        int kind;
        byte[] ciphertext;
        if (participant == null && JidUtils.isGroupJid(jid)) {
            SenderKeyName name = new SenderKeyName(jid, AddressResolver.toAddress(App.me.jabber_id));
            ciphertext = new GroupCipher(signalStore.getSenderKeyStore(), name).encrypt(plaintext());
            kind = 2;
        } else {
            String to = participant != null ? participant : jid;
            SignalProtocolAddress address = AddressResolver.toAddress(to);
            if (oldBaseKey != null && signalStore.hasSession(address)
                    && Arrays.equals(oldBaseKey, signalStore.loadSession(address).getSessionState().getAliceBaseKey())) {
                signalStore.archiveSession(address);
            }
            if (!signalStore.hasSession(address)) {
                App.appInstance.jobQueue.addJob(new GetPreKeyJob(to, null));
                throw new IllegalStateException("no session with " + to + describe());
            }
            com.dalmelin.protocol.Jid encrypted = AddressResolver.encrypt(signalStore, address, plaintext());
            ciphertext = encrypted.payload;
            kind = encrypted.kind;
            signalStore.saveSession(new Token(jid, true, id), signalStore.loadSession(address).getSessionState().getAliceBaseKey());
        }
        MessageService service = connection.getService();
        ConnectionParams params = new ConnectionParams();
        params.type = "message";
        params.name = jid;
        params.value = id;
        params.tag = participant;
        service.sendMessage(params, Flags.encryptedMessage(jid, id, participant, 2, kind, ciphertext)).get(60, TimeUnit.SECONDS);
        finished();
        connection.unbind();
    }

    @Override
    public void a(Context context) {
        this.signalStore = AddressResolver.getInstance(context);
        if (connection == null) {
            connection = new MessageServiceConnection(context);
        }
        connection.bind();
    }

    @Override
    public boolean a(Exception e) {
        Log.warnWithException("e2e send job failed" + describe(), e);
        return true;
    }

    @Override
    public void d() {
        Log.i("e2e send job added" + describe());
    }

    @Override
    public void g() {
        Log.w("e2e send job given up" + describe());
        finished();
        connection.unbind();
    }
}
