/*
 * Computes Curve25519 shared secrets with the Curve25519 library, either from a bare private key
 * or from the private half of a NoiseKeyPair.
 */
package org;

import org.whispersystems.curve25519.Curve25519;

/** The Diffie-Hellman steps of the Noise handshake: the shared secret of a public and a private Curve25519 key. */
final class KeyDerivation {
    private KeyDerivation() {
    }

    static byte[] deriveFromPrivate(Curve25519PublicKey publicKey, Curve25519PrivateKey privateKey) {
        return Curve25519.getInstance(Curve25519.BEST).calculateAgreement(publicKey.keyBytes, privateKey.keyBytes);
    }

    static byte[] derive(Curve25519PublicKey publicKey, NoiseKeyPair keyPair) {
        return deriveFromPrivate(publicKey, keyPair.privateKey);
    }
}
