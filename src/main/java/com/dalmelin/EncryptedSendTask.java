/*
 * Runnable that turns raw key material received for a contact into a libsignal PreKeyBundle and
 * processes it with a SessionBuilder, which sets up a session for that contact's address. Each
 * public key is decoded after the messageType byte is put in front of it. A decoding failure is
 * logged and that key is left null, so processing still goes ahead. The outcome is always reported
 * on the app handler through RemoveEntryTask: the flag is true only when processing succeeded and
 * the message store already holds the jid.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.SignalProtocolAddress;

import com.dalmelin.protocol.ByteArrayTriple;

class EncryptedSendTask implements Runnable {
    /**
     * Log prefixes for the three key-decoding failures, filled once in the static block: index 2
     * is for the identity key, 0 for ratchetA and 1 for ratchetB.
     */
    private static final String[] STRINGS;
    final ServerCallbacks owner;
    final String jid;
    final byte[] payload;
    final byte messageType;
    /**
     * Optional. When it or its second is null, no key is taken from it, and when it is null its id
     * becomes -1.
     */
    final ByteArrayTriple ratchetA;
    /**
     * Must be non-null, with non-null first and second. Its third goes into the bundle unchanged,
     * as the signed pre-key signature.
     */
    final ByteArrayTriple ratchetB;
    /**
     * Read as a big-endian int from its first four bytes and passed as the bundle's registration
     * id, not decoded as a key.
     */
    final byte[] identityKey;

    EncryptedSendTask(ServerCallbacks owner, String jid, byte[] payload, byte messageType, ByteArrayTriple ratchetA, ByteArrayTriple ratchetB, byte[] identityKey) {
        this.owner = owner;
        this.jid = jid;
        this.payload = payload;
        this.messageType = messageType;
        this.ratchetA = ratchetA;
        this.ratchetB = ratchetB;
        this.identityKey = identityKey;
    }

    @Override
    public void run() {
        SignalProtocolAddress address;
        org.whispersystems.libsignal.IdentityKey IdentityKey;
        org.whispersystems.libsignal.ecc.ECPublicKey ratchetKeyA = null;
        // The SessionBuilder keys the new session to this address.
        address = AddressResolver.getAddress(this.jid);
        try {
            // The key is serialized as one type byte followed by the raw key bytes. For example, a
            // 32-byte payload becomes a 33-byte array with messageType at index 0, which
            // IdentityKey decodes from offset 0.
            byte[] identityKeyBytes = new byte[(this.payload.length + 1)];
            identityKeyBytes[0] = this.messageType;
            System.arraycopy(this.payload, 0, identityKeyBytes, 1, this.payload.length);
            IdentityKey = new org.whispersystems.libsignal.IdentityKey(identityKeyBytes, 0);
        } catch (InvalidKeyException e) {
            Log.errorWithException(new StringBuilder().append(STRINGS[2]).append(this.jid).toString(), e);
            IdentityKey = null;
        }

        // The owner's manager serves as the session, pre-key and identity store, and its
        // getSignedPreKeyStore supplies the signed pre-key store, following this SessionBuilder
        // constructor's argument order.
        org.whispersystems.libsignal.SessionBuilder builder = new org.whispersystems.libsignal.SessionBuilder(ServerCallbacks.getManager(this.owner), ServerCallbacks.getManager(this.owner), ServerCallbacks.getManager(this.owner).getSignedPreKeyStore(), ServerCallbacks.getManager(this.owner), address);
        try {
            // ratchetA's key is decoded only when both the triple and its key bytes exist;
            // otherwise ratchetKeyA stays null.
            if (!(   (this.ratchetA == null || this.ratchetA.second == null))) {
                byte[] ratchetKeyBytesA = new byte[(this.ratchetA.second.length + 1)];
                ratchetKeyBytesA[0] = this.messageType;
                System.arraycopy(this.ratchetA.second, 0, ratchetKeyBytesA, 1, this.ratchetA.second.length);
                ratchetKeyA = org.whispersystems.libsignal.ecc.Curve.decodePoint(ratchetKeyBytesA, 0);
            }
        } catch (InvalidKeyException e) {
            Log.errorWithException(new StringBuilder().append(STRINGS[0]).append(this.jid).toString(), e);
        }
        org.whispersystems.libsignal.ecc.ECPublicKey ratchetKeyB = null;
        try {
            // The same type-byte prefixing as above. A decoding failure is logged and leaves
            // ratchetKeyB null.
            byte[] ratchetKeyBytesB = new byte[(this.ratchetB.second.length + 1)];
            ratchetKeyBytesB[0] = this.messageType;
            System.arraycopy(this.ratchetB.second, 0, ratchetKeyBytesB, 1, this.ratchetB.second.length);
            ratchetKeyB = org.whispersystems.libsignal.ecc.Curve.decodePoint(ratchetKeyBytesB, 0);
        } catch (InvalidKeyException e) {
            Log.errorWithException(new StringBuilder().append(STRINGS[1]).append(this.jid).toString(), e);
        }
        try {
            int ratchetIdA;
            int identityId = org.whispersystems.libsignal.util.ByteUtil.byteArrayToInt(this.identityKey);
            if (this.ratchetA == null) {
                ratchetIdA = -1;
            } else {
                // byteArrayToMedium reads three bytes big-endian from offset 0, so {0x00, 0x01,
                // 0x02} gives id 258.
                ratchetIdA = org.whispersystems.libsignal.util.ByteUtil.byteArrayToMedium(this.ratchetA.first, 0);
            }
            int ratchetIdB = org.whispersystems.libsignal.util.ByteUtil.byteArrayToMedium(this.ratchetB.first, 0);
            // Bundle arguments in order: registration id, device id 0, the pre-key id and key from
            // ratchetA, then the signed pre-key id, key and signature from ratchetB, and last the
            // identity key.
            builder.process(new org.whispersystems.libsignal.state.PreKeyBundle(identityId, 0, ratchetIdA, ratchetKeyA, ratchetIdB, ratchetKeyB, this.ratchetB.third, IdentityKey));
            // Runs RemoveEntryTask on the app handler's thread. The flag says whether the message
            // store already contains this jid.
            ServerCallbacks.getApp(this.owner).getHandler().post(new RemoveEntryTask(this, App.messageStore.containsJid(this.jid)));
        } catch (InvalidKeyException | org.whispersystems.libsignal.UntrustedIdentityException e) {
            Log.errorException(e);
            // On these failures the task is still posted, with false, so the follow-up step runs
            // either way.
            ServerCallbacks.getApp(this.owner).getHandler().post(new RemoveEntryTask(this, false));
        }
    }

    /**
     * Each char is XORed with a mask picked by its index modulo 5 from five fixed values. The
     * result is interned and passed through GB.StartApp.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static {
        // Runs once when the class loads, so STRINGS is filled before any run call reads it.
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        STRINGS = strings;
    }
}
