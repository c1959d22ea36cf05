/*
 * Runnable that sends a payload as chat chunks tagged with its integer type, turned into a byte
 * array, to the recipients on behalf of the sender.
 */
package com.dalmelin;

import com.dalmelin.protocol.ByteArrayTriple;

final class DispatchTask implements Runnable
{
    private final int type;
    final ConnectionStatusTask owner;
    private final byte[] payload;
    private final ByteArrayTriple sender;
    private final ByteArrayTriple[] recipients;
    
    DispatchTask(final ConnectionStatusTask owner, final int type, final byte[] payload, final ByteArrayTriple[] recipients, final ByteArrayTriple sender) {
        super();
        this.owner = owner;
        this.type = type;
        this.payload = payload;
        this.recipients = recipients;
        this.sender = sender;
    }
    
    @Override
    public void run() {
        App.sendChatChunks(this.payload, org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.type), (byte)5, this.recipients, this.sender);
        // The owner's request is read when the task runs, not when it is built, and is sent only
        // after every chunk has been handed off.
        if (this.owner.request != null) {
            App.sendRequest(this.owner.request);
        }
    }
}
