/*
 * Wraps a plaintext stream and returns its encryption. Each chunk read from the source is
 * encrypted and the ciphertext is fed to a MAC. When the source ends, the cipher's final output
 * and the MAC, cut to 10 bytes, are added at the end. Any output that does not fit the caller's
 * buffer is held in pendingBytes, and later reads return it before the source is read again.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;

public class EncryptingInputStream extends InputStream {
    private final InputStream source;
    private final Cipher encryptCipher;
    private final Mac macState;

    /**
     * Set once the final block and MAC are queued. After pendingBytes drains, reads return -1.
     */
    private boolean finished;
    /**
     * Encrypted bytes already produced but not yet handed out; null when none are waiting.
     */
    private ByteArrayInputStream pendingBytes;

    public EncryptingInputStream(InputStream source, KeyMaterial keyMaterial) {
        this.source = source;
        this.encryptCipher = MessageCryptoUtils.createCipher(keyMaterial.getIv(), keyMaterial.getCipherKey(), Cipher.ENCRYPT_MODE);
        this.macState = MessageCryptoUtils.createMac(keyMaterial.getIv(), keyMaterial.getMacKey());
    }

    @Override
    public void close() {
        try {
            source.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read() {
        // Delegates to the array read. The cipher can take input without giving output, and the
        // read returns 0 then, so it yields and tries again.
        byte[] tmp = new byte[1];

        while (true) {
            int len = read(tmp, 0, tmp.length);
            if (len == -1) return - 1;
            if (len == 0)  Thread.yield();
            else           return tmp[0] & 0xFF;
        }
    }

    @Override
    public int read(@NonNull byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) {
        // Leftover output must go out before more source data, or the ciphertext would come out of
        // order. A drained ByteArrayInputStream returns -1, which clears it here.
        if (pendingBytes != null) {
            int read = pendingBytes.read(buffer, offset, length);

            if (read > 0) {
                return read;
            } else {
                pendingBytes = null;
                if (finished) return -1;
            }
        }

        int internalLength;
        try {
            // The source fills the caller's buffer with plaintext, and the ciphertext then
            // overwrites that same region.
            internalLength = source.read(buffer, offset, length);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        if (internalLength == -1) {
            // Holds the cipher's final output plus the 10-byte MAC tail. For example, if doFinal
            // returns 16 bytes, 26 bytes are queued.
            ByteBuffer mac = ByteBuffer.allocate(42);
            byte[] remainder;

            try {
                // These exceptions are treated as impossible in encrypt mode and surface as an
                // AssertionError.
                remainder = encryptCipher.doFinal();
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                throw new AssertionError(e);
            }

            mac.put(remainder);
            // macState.doFinal adds this last ciphertext to everything passed to update before,
            // and trim keeps only the first 10 bytes of the result.
            mac.put(org.whispersystems.libsignal.util.ByteUtil.trim(macState.doFinal(remainder), 10));
            ((Buffer) mac).flip();

            byte[] outMac = new byte[mac.remaining()];
            mac.get(outMac);

            pendingBytes = new ByteArrayInputStream(outMac);
            finished     = true;

            // The tail goes out through pendingBytes like any leftover, so a small caller buffer
            // gets it over several reads.
            return pendingBytes.read(buffer, offset, length);
        } else if (internalLength > 0) {
            // update can return fewer or more bytes than it was given, because the cipher holds
            // incomplete blocks until later input or doFinal.
            byte[] ciphertext = encryptCipher.update(buffer, offset, internalLength);

            // The MAC covers the ciphertext, in the order it is produced.
            macState.update(ciphertext);

            // For example, with length 10 and 16 bytes of ciphertext, 10 bytes are copied now and
            // the other 6 wait in pendingBytes for the next read.
            if (ciphertext.length <= length) {
                System.arraycopy(ciphertext, 0, buffer, offset, ciphertext.length);
                return ciphertext.length;
            } else {
                System.arraycopy(ciphertext, 0, buffer, offset, length);
                pendingBytes = new ByteArrayInputStream(ciphertext, length, ciphertext.length - length);
                return length;
            }
        } else {
            // A 0 from the source is passed through as 0.
            return internalLength;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
