/*
 * Wraps an input stream and feeds the bytes that pass through read and skip into a MessageDigest,
 * so a caller can consume the data and then ask for its hash. The algorithm name is built once in
 * the static block. getDigest completes the digest on its first call and caches the result, so it
 * belongs after the stream has been read to the end. Bytes read later still update the digest but
 * never change the cached value. Failures from the wrapped stream are rethrown without being
 * wrapped.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestInputStream extends FilterInputStream {
    private final static String algorithm;
    private final MessageDigest digest;
    /**
     * Null until getDigest first runs; afterwards it holds the one value every later call returns.
     */
    private byte[] cachedDigest;
    /**
     * Scratch space used only by skip, so that skipped bytes are hashed like read ones.
     */
    private final byte[] buffer;

    // XOR-decode the obfuscated string
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; ++index) {
            char c = chars[index];
            int code;
            switch (index % 5) {
                case 0: {
                    code = 82;
                    break;
                }
                case 1: {
                    code = 126;
                    break;
                }
                case 2: {
                    code = 8;
                    break;
                }
                case 3: {
                    code = 51;
                    break;
                }
                default: {
                    code = 16;
                    break;
                }
            }
            chars[index] = (char)(code ^ c);
        }
        algorithm = GB.StartApp(new String(chars).intern());
    }

    public DigestInputStream(final InputStream in) {
        super(in);
        try {
            this.digest = MessageDigest.getInstance(DigestInputStream.algorithm);
            this.buffer = new byte[8192];
        }
        catch (NoSuchAlgorithmException e) {
            // A missing algorithm is treated as impossible and surfaces as an AssertionError
            // rather than a checked exception.
            throw new AssertionError(e);
        }
    }
    
    public byte[] getDigest() {
        // MessageDigest.digest resets the digest after computing it, so the value is kept here;
        // calling getDigest twice returns the same array.
        if (this.cachedDigest == null) {
            this.cachedDigest = this.digest.digest();
        }
        return this.cachedDigest;
    }
    
    @Override
    public int read() {
        int result = -1;

        final byte[] array = new byte[1];
        while (true) {
            final int len = this.read(array, 0, array.length);
            // A count of 1 enters default, stores the byte as 0 to 255 and falls through to return
            // it. A count of -1 returns -1 at end of stream. A count of 0 leaves the switch,
            // yields the thread and tries again.
            switch (len) {
                default: {
                    result = array[0] & 0xff;
                }
                case -1: {
                    return result;
                }
                case 0: {
                    break;
                }
            }
            Thread.yield();
        }
    }

    @Override
    public int read(final @NonNull byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public int read(final byte[] bytes, final int offset, final int count) {
        try {
            final int read = super.read(bytes, offset, count);
            // Only a positive count updates the digest; -1 at end of stream and 0 add nothing.
            if (read > 0) {
                this.digest.update(bytes, offset, read);
            }

            return read;
        } catch (Throwable thrown) {
            // Any Throwable from the wrapped stream, including a checked IOException, is thrown on
            // unchanged even though this signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long skip(final long count) {
        // Skipping works by reading into the 8192-byte buffer, so one call moves at most 8192
        // bytes: skip(20000), for example, reads up to 8192 and hashes them.
        return this.read(this.buffer, 0, (int)Math.min(this.buffer.length, count));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept throwing any Throwable. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns.
        throw (T) thrown;
    }
}
