/*
 * Checked exception raised during a NoiseHandshake that keeps a reference to that handshake.
 */
package org;

public class HandshakeException extends Exception {

    final NoiseHandshake handshake;

    public HandshakeException(NoiseHandshake noiseHandshake, String format) {
        super(format);
        this.handshake = noiseHandshake;
    }
}
