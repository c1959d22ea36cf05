/*
 * Wraps another InputStream and reports each positive bulk read count to a MacStreamTracker, which
 * also answers the progress queries. Only the array read methods work, and close and read rethrow
 * the wrapped stream's failures unchanged.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.io.InputStream;

class CountingInputStream2 extends InputStream {
    private static final String singleByteReadMessage;

    static {
        // Each character is XORed with a key that cycles every five positions, and the result is
        // interned and passed through GB.StartApp.
        char[] chars = "".toCharArray();
        int _strlen = chars.length;
        for (int i = 0; _strlen>i; i++) {
            int _char = 0;
            switch (i % 5) {
                case 0: {
                    _char = 10;
                    break;
                }
                case 1: {
                    _char = 79;
                    break;
                }
                case 2: {
                    _char = 55;
                    break;
                }
                case 3: {
                    _char = 95;
                    break;
                }
                case 4: {
                    _char = 125;
                    break;
                }
            }
            chars[i] = (char)(_char ^ chars[i]);
        }
        singleByteReadMessage = GB.StartApp((new String(chars)).intern());
    }

    CountingInputStream2(InputStream in, MacStreamTracker tracker) {
        this.inner = in;
        this.counter = tracker;
    }

    public long bytesRead() {
        // Returns the tracker's getRemaining value, not a count kept by this stream.
        return this.counter.getRemaining();
    }

    public ReadState stats() {
        return this.counter.getState();
    }

    public void close() {
        try {
            this.inner.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public int read() {
        // Single-byte reads are refused, so callers must use the array overloads that feed the
        // tracker.
        throw new AssertionError(singleByteReadMessage);
    }

    public int read(@NonNull byte[] in) {
        return this.read(in, 0, in.length);
    }

    public int read(@NonNull byte[] in, int off, int len) {
        try {
            int _len = this.inner.read(in, off, len);
            // An end of stream (-1) or a zero-length read is not passed to the tracker.
            if (_len > 0) {
                this.counter.addProgress(_len);
            }

            return _len;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is erased, so the original Throwable, checked or not, is thrown as-is without
     * wrapping; the return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
        throw (T) err;
    }

    private final InputStream inner;
    private final MacStreamTracker counter;
}
