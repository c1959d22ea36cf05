/*
 * Holds raw private key bytes, keeping the given array itself without any length check.
 */
package org;

public class Curve25519PrivateKey {
    final byte[] keyBytes;

    public Curve25519PrivateKey(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }
}
