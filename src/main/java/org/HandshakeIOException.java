/*
 * IOException for handshake failures; the constructors that take a cause attach it with initCause
 * after the superclass constructor runs.
 */
package org;

import java.io.IOException;

public class HandshakeIOException extends
IOException {
    public HandshakeIOException() {
    }

    public HandshakeIOException(String message) {
        super(message);
    }

    public HandshakeIOException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }

    public HandshakeIOException(Throwable cause) {
        // With only a cause given, getMessage stays null, because no message reaches the
        // superclass.
        initCause(cause);
    }
}
