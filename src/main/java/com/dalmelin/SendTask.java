/*
 * Runnable that sends a byte payload as chat chunks of type 5 with the sequence and keys captured
 * at construction, so the send can be posted and run later.
 */
package com.dalmelin;

import com.dalmelin.protocol.ByteArrayTriple;

final class SendTask implements Runnable {
    private final byte[] data;
    private final int sequence;
    private final ByteArrayTriple[] keys;
    private final ByteArrayTriple key;
    final ReadyCheckRunnable owner;

    SendTask(ReadyCheckRunnable owner, byte[] data, int sequence, ByteArrayTriple[] keys, ByteArrayTriple key) {
        this.owner = owner;
        this.data = data;
        this.sequence = sequence;
        this.keys = keys;
        this.key = key;
    }

    @Override
    public void run() {
        // The sequence number goes out as the four-byte array from ByteUtil.intToByteArray.
        App.sendChatChunks(this.data, org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.sequence), (byte) 5, this.keys, this.key);
    }
}
