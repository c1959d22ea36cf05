/*
 * Job queue task. a(Context) binds the message service, and a() then sends the message under its
 * id and blocks until the returned future completes. a(Exception) logs the failure and returns
 * true; g() logs the give-up and unbinds.
 */
package com.dalmelin.jobqueue.job;

import android.content.Context;
import android.os.Message;

import com.dalmelin.jobqueue.MessageServiceConnection;
import com.dalmelin.jobqueue.requirement.ChatConnectionRequirement;
import com.lanvedor.util.Log;

/**
 * Sends the linked web session the messages forwarded to it, once the chat connection is there, and waits for
 * the answer to its id.
 */
public final class SendWebForwardJob extends org.whispersystems.jobqueue.d implements org.whispersystems.jobqueue.e {
    private static final long serialVersionUID = 1L;
    public final String id;
    /**
     * Transient, so a job restored from serialized form has a null message; only the id survives.
     */
    private final transient Message message;
    private transient MessageServiceConnection connection;

    public SendWebForwardJob(String id, Message message) {
        super(org.whispersystems.jobqueue.b.f().a(new ChatConnectionRequirement()).a());
        this.id = id;
        this.message = message;
    }

    @Override
    public void a() throws Exception {
        // get() has no timeout, so the job thread waits as long as the service takes; an exception
        // from the future skips the unbind below.
        connection.getService().sendCallbackMessage(this.id, this.message).get();
        connection.unbind();
    }

    @Override
    public void a(Context context) {
        // Kept across runs, so a retried job binds the same connection again instead of creating
        // another.
        if (connection == null) {
            connection = new MessageServiceConnection(context);
        }
        connection.bind();
    }

    @Override
    public boolean a(Exception e) {
        Log.warnWithException("web forward " + this.id + " failed", e);
        return true;
    }

    @Override
    public void d() {
    }

    @Override
    public void g() {
        Log.w("web forward " + this.id + " given up");
        connection.unbind();
    }
}
