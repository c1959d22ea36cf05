/*
 * Supplies decrypted frames. Each readBytes call reads one frame from its FrameInput and decrypts
 * it with the read cipher from CipherKeys, passing the read counter's current value and an empty
 * byte array along with the frame.
 */
package org;

import com.dalmelin.protocol.ByteProvider;

public class EncryptedBytesSupplier implements ByteProvider {

    final CipherKeys keys;

    private final FrameInput source;

    EncryptedBytesSupplier(CipherKeys keys, FrameInput source) {
        this.keys = keys;
        this.source = source;
    }

    @Override
    public byte[] readBytes() {
        try {
            try {
                byte[] bytes = source.readFrame();
                // getAndIncrement runs while the arguments are evaluated, before decrypt, so the
                // counter advances even when decryption throws.
                return CipherKeys.getReadCipher(keys).decrypt(CipherKeys.getReadCounter(keys).getAndIncrement(), new byte[0], bytes);
            }
            catch (ChainedException e) {
                // The outer catch rethrows this and every other throwable unchecked, so readBytes
                // declares nothing.
                throw new HandshakeIOException(e);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
