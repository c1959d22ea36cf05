/*
 * A serializable job that sends a read receipt for one or more message ids in a chat once a chat
 * connection is available. a(Context) creates and binds the MessageServiceConnection. a() then
 * acts only for a jid that App.isAllowedNumber accepts: it builds a ReceiptSender and
 * ConnectionParams from the ids and participant, sends them and waits before unbinding. The jid,
 * participant and id list are the serialized state and are checked again in readObject.
 */
package com.dalmelin.jobqueue.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.Preconditions;
import com.dalmelin.ReceiptSender;
import com.dalmelin.jobqueue.MessageServiceConnection;
import com.dalmelin.jobqueue.requirement.ChatConnectionRequirement;
import com.dalmelin.messaging.Flags;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.util.Log;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.util.Arrays;

public final class SendReadReceiptJob extends org.whispersystems.jobqueue.d implements org.whispersystems.jobqueue.e {
    public String participant;
    public String jid;
    public String[] messageIds;
    /**
     * Transient, so it is null after deserialization until a(Context) recreates it.
     */
    private transient MessageServiceConnection connection;
    private static final String[] strings;
    private static final long serialVersionUID = 1L;

    public SendReadReceiptJob(@NonNull String jid, @Nullable String participant,
                              @NonNull String[] messageIds) {
        // The builder gets strings[2] joined with the jid, so the parameters differ per chat.
        super(org.whispersystems.jobqueue.b.f().a(strings[2] + jid).b().a(new ChatConnectionRequirement()).a());
        this.jid = (String) Preconditions.requireNonNull(jid);
        // An empty participant is stored as null, so later checks only need one case.
        this.participant = TextUtils.isEmpty(participant) ? null : participant;
        // The array is kept as given, and only readObject rejects null or empty; a() needs at
        // least one id.
        this.messageIds = messageIds;
    }

    private String describe() {
        // Arrays.deepToString prints the ids, and a null participant prints as null.
        return strings[7] + jid + strings[9] + participant + strings[8] +
                Arrays.deepToString(messageIds);
    }

    private void readObject(ObjectInputStream stream) {
        try {
            stream.defaultReadObject();
            if (TextUtils.isEmpty(jid)) {
                throw new InvalidObjectException(strings[1]);
            }
            if (messageIds == null || messageIds.length == 0) {
                throw new InvalidObjectException(strings[0]);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void a() {
        try {
            if (App.isAllowedNumber(jid)) {
                MessageService messageService = connection.getService();
                ReceiptSender message = new ReceiptSender();

                // The first id goes into the Token and the rest into recipients. For ids
                // {"A","B","C"} the Token holds "A" and recipients is {"B","C"}; with one id,
                // recipients is not assigned.
                message.sender = new Token(jid, false, messageIds[0]);
                message.messageKey = participant;

                if (messageIds.length > 1) {
                    message.recipients = new String[messageIds.length - 1];
                    for (int i = 1; i < messageIds.length; i++)
                        message.recipients[i - 1] = messageIds[i];
                }

                ConnectionParams param = new ConnectionParams();
                // participant is already null when empty, so keyId equals participant; the check
                // also covers changes made to the public field after construction.
                String keyId = !TextUtils.isEmpty(participant) ? participant : null;
                boolean encrypted = MediaAttachment.isEncryptedFile(keyId);
                // name and tag swap with encryption. If isEncryptedFile(keyId) is true, name is
                // the participant and tag is the jid; otherwise name is the jid and tag is the
                // participant or null.
                param.name = encrypted ? keyId : jid;
                param.type = strings[5];
                param.extra = strings[6];
                // value repeats the first id, matching the Token.
                param.value = messageIds[0];
                param.tag = encrypted ? jid : keyId;

                // get() waits for the send to finish; a failure skips the unbind and leaves
                // through sneakyThrow.
                messageService.sendMessage(param, Flags.receipt(message)).get();
                connection.unbind();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void a(Context context) {
        if(connection == null)
            connection = new MessageServiceConnection(context);

        connection.bind();
    }

    @Override
    public boolean a(Exception e) {
        Log.warnWithException(strings[3] + describe(), e);
        // Logs with the job description and returns true for every exception.
        return true;
    }

    @Override
    public void d() {
    }

    @Override
    public void g() {
        Log.w(strings[4] + describe());
        // unbind does nothing if a() has already unbound.
        connection.unbind();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes the obfuscated string table.
    static {
        // Same scheme as GetPreKeyJob's table, with its own five keys and 10 slots. The first pass
        // fills slot 0, offsets 0 to 7 fill slots 1 to 8, and offset 8 fills slot 9 and publishes
        // the table.
        String value = "";
        char[] data = null;
        int offset = -1;
        int index = 0;
        String results[] = new String[10];
        while (true) {
            data = value.toCharArray();
            for (int j = 0, length = data.length; length > j; ++j)
                switch (j % 5) {
                    case 0:
                        data[j] = (char) (data[j] ^ 0x17);
                        break;
                    case 1:
                        data[j] = (char) (data[j] ^ 0x59);
                        break;
                    case 2:
                        data[j] = (char) (data[j] ^ 0x74);
                        break;
                    case 3:
                        data[j] = (char) (data[j] ^ 0x31);
                        break;
                    default:
                        data[j] = (char) (data[j] ^ 0xB);
                        break;
                }
            value = GB.StartApp(new String(data).intern());
            switch (offset) {
                case 0:
                    results[index] = value;
                    value = "";
                    index = 2;
                    offset = 1;
                    continue;
                case 1:
                    results[index] = value;
                    value = "";
                    index = 3;
                    offset = 2;
                    continue;
                case 2:
                    results[index] = value;
                    value = "";
                    index = 4;
                    offset = 3;
                    continue;
                case 3:
                    results[index] = value;
                    index = 5;
                    value = "";
                    offset = 4;
                    continue;
                case 4:
                    results[index] = value;
                    index = 6;
                    value = "";
                    offset = 5;
                    continue;
                case 5:
                    results[index] = value;
                    index = 7;
                    value = "";
                    offset = 6;
                    continue;
                case 6:
                    results[index] = value;
                    index = 8;
                    value = "";
                    offset = 7;
                    continue;
                case 7:
                    results[index] = value;
                    index = 9;
                    value = "";
                    offset = 8;
                    continue;
                case 8:
                    results[index] = value;
                    strings = results;
                    break;
                default:
                    results[index] = value;
                    value = "";
                    index = 1;
                    offset = 0;
                    continue;
            }
            break;
        }
    }
}
