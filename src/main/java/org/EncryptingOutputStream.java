/*
 * Turns each write into one sealed message: the slice is encrypted with the session's write cipher
 * under the next write counter and empty authenticated data, and the ciphertext with its tag goes
 * straight to the wrapped stream.
 */
package org;

import java.io.OutputStream;

import com.dalmelin.protocol.DataSink;

public class EncryptingOutputStream implements DataSink {

    private final OutputStream stream;
    final CipherKeys session;

    EncryptingOutputStream(CipherKeys data, OutputStream stream) {
        this.session = data;
        this.stream = stream;
    }

    @Override
    public void flush() {
        try {
            this.stream.flush();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            // Taking and advancing the counter in one call gives each message its own nonce; each
            // write adds 16 tag bytes to the output.
            byte[] encrypted = CipherKeys.getWriteCipher(this.session)
                    .encryptRange(CipherKeys.getWriteCounter(this.session).getAndIncrement(), new byte[0],
                            buffer, offset, length);
            this.stream.write(encrypted);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
