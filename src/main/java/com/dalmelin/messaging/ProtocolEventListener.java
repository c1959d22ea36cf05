/*
 * Receives the chat server's answers through one callback per kind. Payloads stay raw byte arrays
 * and ByteArrayTriple values for the implementer to parse, jid strings name the party concerned,
 * and int codes carry the server's result.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.ConnectionParams;

/** What the chat server answers about the encryption keys the app keeps there, as the app's server callbacks take it. */
public interface ProtocolEventListener {
    void onConnect();

    void onError(int code);

    void onAck(ConnectionParams params, int code);

    void onPresence(String jid);

    void onRemoved(String jid, int code);

    void onMessage(String jid, byte[] data, byte[] extraData, byte type, ByteArrayTriple firstTriple, ByteArrayTriple secondTriple);

    void onNotification(byte[] data, byte type, byte[] extraData, byte[][] chunks, byte[] tailData);

    void onClose();

    void onReset();
}
