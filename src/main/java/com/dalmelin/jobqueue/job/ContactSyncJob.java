/*
 * A serializable job that, once a ChatConnectionRequirement is met, asks ContactSyncer to sync
 * from a notification for one non-empty hash. The hash is the only serialized state; the App
 * reference is transient and is set through setApp. readObject re-checks the hash after
 * deserialization, and a(Exception) returns false for every exception.
 */
package com.dalmelin.jobqueue.job;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.Preconditions;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.jobqueue.AppInjectable;
import com.dalmelin.jobqueue.requirement.ChatConnectionRequirement;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

public final class ContactSyncJob extends org.whispersystems.jobqueue.d implements AppInjectable {
    /**
     * Not serialized, so it is null after deserialization until setApp runs again.
     */
    private transient App app;
    private final byte[] jidHash;
    private static final String[] strings;
    private static final long serialVersionUID = 1L;

    public ContactSyncJob(byte[] jidHash) {
        // Job parameters come from the jobqueue builder chain, given strings[1] and a
        // chat-connection requirement.
        super(org.whispersystems.jobqueue.b.f().a(strings[1]).b().a(new ChatConnectionRequirement()).a());
        try {
            // The check's IllegalArgumentException is rethrown as is, so construction fails and no
            // job exists.
            this.jidHash = Preconditions.requireNonEmptyBytes(jidHash);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private void readObject(ObjectInputStream stream) {
        try {
            stream.defaultReadObject();
            // Serialized data can bypass the constructor, so the empty-hash rule is enforced again
            // here.
            if (this.jidHash == null || this.jidHash.length == 0) {
                throw new InvalidObjectException(strings[0]);
            }
        } catch (Throwable t) {
            // Checked exceptions such as InvalidObjectException leave through sneakyThrow, since
            // readObject declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void a() {
        App app = this.app;
        ContactSyncer.syncFromNotification(App.getApplication(), this.jidHash);
    }

    @Override
    public void setApp(App app) {
        this.app = app;
    }

    @Override
    public boolean a(Exception e) {
        // Returns false for every exception, unlike GetPreKeyJob and SendReadReceiptJob, which
        // return true.
        return false;
    }

    @Override
    public void d() {
    }

    @Override
    public void g() {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes the obfuscated string table.
    static {
        // Builds the two-entry table: the first pass fills slot 0, and the second fills slot 1 and
        // publishes it.
        String value = "";
        char[] data = null;
        int offset = -1;
        int index = 0;
        String results[] = new String[2];
        while (true) {
            data = value.toCharArray();
            for (int j = 0, length = data.length; length > j; ++j)
                switch (j % 5) {
                    case 0:
                        data[j] = (char) (data[j] ^ 0x7A);
                        break;
                    case 1:
                        data[j] = (char) (data[j] ^ 0xF);
                        break;
                    case 2:
                        data[j] = (char) (data[j] ^ 0x74);
                        break;
                    case 3:
                        data[j] = (char) (data[j] ^ 0x71);
                        break;
                    default:
                        data[j] = (char) (data[j] ^ 0x67);
                        break;
                }
            value = GB.StartApp(new String(data).intern());
            switch (offset) {
                case 0:
                    results[index] = value;
                    strings = results;
                    break;
                default:
                    results[index] = value;
                    index = 1;
                    value = "";
                    offset = 0;
                    continue;
            }
            break;
        }
    }
}
