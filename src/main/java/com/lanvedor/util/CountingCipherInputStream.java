package com.lanvedor.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

class CountingCipherInputStream extends CipherInputStream {

    private final AtomicLong byteCount;

    /**
     * Constructs a CipherInputStream from an InputStream and a Cipher.
     * <br>Note: if the specified input stream or cipher is
     * null, a NullPointerException may be thrown later when
     * they are used.
     *
     * @param is the to-be-processed input stream
     * @param cipher an initialized Cipher object
     */
    public CountingCipherInputStream(final InputStream is,
                                    final Cipher cipher,
                                    final AtomicLong byteCount) {
        super(is, cipher);
        this.byteCount = byteCount;
    }

    @Override
    public int read()
            throws IOException {
        final int value = super.read();
        if (value >= 0) {
            byteCount.incrementAndGet();
        }
        return value;
    }

    @Override
    public int read(final byte[] b,
                    final int offset,
                    final int length)
            throws IOException {
        final int value = super.read(b, offset, length);
        if (value > 0) {
            byteCount.addAndGet(value);
        }
        return value;
    }
}
