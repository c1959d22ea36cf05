/*
 * Builds one AES-GCM cipher per direction from the split keys and pairs each with its own
 * AtomicLong counter starting at zero, so sending and receiving count separately. The static
 * getters give package code the cipher and counter of a given CipherKeys, and remoteKey is kept
 * alongside them.
 */
package org;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The two transport keys that a finished Noise handshake splits into, each with its own nonce counter,
 * and the server's static key that the handshake proved.
 */
public class CipherKeys {
    public static boolean visibilityToggle = false;

    private final AesGcmCipher writeCipher;
    private final AesGcmCipher readCipher;
    /**
     * AtomicLong lets a counter be advanced from several threads without locking.
     */
    private final AtomicLong writeCounter = new AtomicLong();
    private final AtomicLong readCounter = new AtomicLong();
    final Curve25519PublicKey remoteKey;

    public CipherKeys(byte[] writeKey, byte[] readKey, Curve25519PublicKey remoteKey) {
        this.writeCipher = new AesGcmCipher(writeKey);
        this.readCipher = new AesGcmCipher(readKey);
        this.remoteKey = remoteKey;
    }

    static AesGcmCipher getWriteCipher(CipherKeys keys) {
        return keys.writeCipher;
    }

    static AtomicLong getWriteCounter(CipherKeys keys) {
        return keys.writeCounter;
    }

    static AesGcmCipher getReadCipher(CipherKeys keys) {
        return keys.readCipher;
    }

    static AtomicLong getReadCounter(CipherKeys keys) {
        return keys.readCounter;
    }
}
