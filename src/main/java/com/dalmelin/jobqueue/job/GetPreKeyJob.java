/*
 * A serializable job that asks the message service for pre-keys for one individual jid. It skips
 * the request when the stored session has since moved to a different base key. a(Context) must run
 * before a(): it sets the transient signal store and creates and binds the
 * MessageServiceConnection that a() and g() later unbind. a() logs, optionally compares keys, then
 * blocks for the service, sends the request and waits for its result. The constructor and
 * readObject enforce the same rules on jid and oldAliceBaseKey.
 */
package com.dalmelin.jobqueue.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.AddressResolver;
import com.dalmelin.ContactRecord;
import com.dalmelin.JidUtils;
import com.dalmelin.Preconditions;
import com.dalmelin.jobqueue.MessageServiceConnection;
import com.dalmelin.jobqueue.requirement.ChatConnectionRequirement;
import com.dalmelin.messaging.Flags;
import com.dalmelin.messaging.MessageService;
import com.lanvedor.util.Log;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.util.Arrays;

import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.SignalProtocolAddress;

public final class GetPreKeyJob extends org.whispersystems.jobqueue.d implements org.whispersystems.jobqueue.e {

    /**
     * Both transient fields are null after deserialization until a(Context) runs again.
     */
    private transient AddressResolver signalStore;
    private transient MessageServiceConnection connection;
    private final String jid;
    /**
     * Either null, meaning the request is sent without a session check, or a non-empty key to
     * compare against the session's base key.
     */
    private final byte[] oldAliceBaseKey;
    private static final String[] strings;
    private static final long serialVersionUID = 1L;

    public GetPreKeyJob(@NonNull String jid, @Nullable byte[] oldAliceBaseKey) {
        // The jid itself is passed to the builder, so the job's parameters depend on the target.
        super(org.whispersystems.jobqueue.b.f().a(jid).b().a(new ChatConnectionRequirement()).a());
        try {
            this.jid = (String) Preconditions.requireNonNull(jid);
            this.oldAliceBaseKey = oldAliceBaseKey;
            // Null is allowed, but a zero-length array fails with strings[1].
            if (oldAliceBaseKey != null) {
                try {
                    int length = oldAliceBaseKey.length;
                    if (length == 0) {
                        throw new IllegalArgumentException(strings[1]);
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
            try {
                // Success returns only for a non-group jid that ContactRecord does not mark
                // unsupported. A group jid, or an unsupported one, falls through to the throw
                // below.
                if (!JidUtils.isGroupJid(jid)) {
                    try {
                        if (!ContactRecord.isUnsupported(jid))
                            return;
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            throw new IllegalArgumentException(strings[0] + jid);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private String describe() {
        try {
            // Builds strings[2], jid, strings[3], whether oldAliceBaseKey is null, strings[4] and
            // the inherited j() value, used in every log line.
            StringBuilder builder = new StringBuilder().append(strings[2]).append(this.jid).append(strings[3]);
            boolean noBaseKey = this.oldAliceBaseKey == null;
            return builder.append(noBaseKey).append(strings[4]).append(this.j()).toString();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private void readObject(ObjectInputStream stream) {
        try {
            stream.defaultReadObject();
            // Deserialized data skips the constructor, so its checks are repeated here, and an
            // empty jid is also rejected.
            if (TextUtils.isEmpty(this.jid)) {
                throw new InvalidObjectException(strings[9]);
            }
            if (this.oldAliceBaseKey != null && this.oldAliceBaseKey.length == 0) {
                throw new InvalidObjectException(strings[8]);
            }
            if (JidUtils.isGroupJid(this.jid) || ContactRecord.isUnsupported(this.jid)) {
                throw new InvalidObjectException(strings[10] + this.jid);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void a() {
        try {
            Log.i(strings[12] + this.describe());
            // The session check runs only when a base key was supplied; otherwise the request is
            // always sent.
            if(oldAliceBaseKey != null) {
                SignalProtocolAddress address = AddressResolver.toAddress(jid);
                SessionRecord session = this.signalStore.loadSession(address);
                boolean mismatch = false;
                try {
                    // Arrays.equals compares content, so an equal key in a different array still
                    // matches. A null session key never matches the non-null stored one.
                    if (!Arrays.equals(session.getSessionState().getAliceBaseKey(), this.oldAliceBaseKey))
                        mismatch = true;
                    if (mismatch) {
                        Log.i(strings[11] + this.describe());
                        // The job ends without a request, releasing the binding made in
                        // a(Context).
                        connection.unbind();
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }

            // Blocks until the service connects, so a() must not run on the main thread.
            MessageService service = connection.getService();
            String id = service.nextId();
            // get() waits for the callback result, so the binding is released only after the
            // request completes. A failure skips the unbind and leaves through sneakyThrow.
            service.sendCallbackMessage(id, Flags.preKeyRequest(id, new String[]{jid})).get();
            connection.unbind();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void a(Context context) {
        try {
            this.signalStore = AddressResolver.getInstance(context);
            // The connection is reused across calls, so repeated a(Context) calls keep one
            // binding.
            if(connection == null)
                connection = new MessageServiceConnection(context);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        connection.bind();
    }

    @Override
    public boolean a(Exception e) {
        Log.warnWithException(strings[7] + describe(), e);
        // Returns true for every exception after logging it with the job description.
        return true;
    }

    @Override
    public void d() {
        Log.i(strings[6] + describe());
    }

    @Override
    public void g() {
        Log.w(strings[5] + describe());
        // Releases the binding; unbind does nothing if it was already released.
        this.connection.unbind();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes the obfuscated string table.
    static {
        // Fills the 13-entry table in order. Each pass XORs every character of value with one of
        // five keys picked by its position modulo 5, interns the result, passes it through
        // GB.StartApp and stores it in the slot that index names.
        String value = "";
        char[] data = null;
        int offset = -1;
        int index = 0;
        String results[] = new String[13];
        while (true) {
            data = value.toCharArray();
            for (int j = 0, length = data.length; length > j; ++j)
                switch (j % 5) {
                    case 0:
                        data[j] = (char) (data[j] ^ 0x58);
                        break;
                    case 1:
                        data[j] = (char) (data[j] ^ 0x3F);
                        break;
                    case 2:
                        data[j] = (char) (data[j] ^ 0x26);
                        break;
                    case 3:
                        data[j] = (char) (data[j] ^ 0x31);
                        break;
                    default:
                        data[j] = (char) (data[j] ^ 0x13);
                        break;
                }
            value = GB.StartApp(new String(data).intern());
            // offset tracks the pass: the first pass (offset -1) fills slot 0, offsets 0 to 10
            // fill slots 1 to 11, and offset 11 fills slot 12 and publishes the table.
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
                    index = 10;
                    value = "";
                    offset = 9;
                    continue;
                case 9:
                    results[index] = value;
                    index = 11;
                    value = "";
                    offset = 10;
                    continue;
                case 10:
                    results[index] = value;
                    index = 12;
                    value = "";
                    offset = 11;
                    continue;
                case 11:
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
