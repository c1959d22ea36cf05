/*
 * Wraps an InputStream and reports every byte taken from it to StatisticsManager.recordSentBytes,
 * together with the limit that ContentLengthInterceptor.getLimit gives for the CipherHttpEntity's
 * cipher. Reads and skips are counted. available, close, mark, markSupported and reset only
 * delegate to the wrapped stream.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;

import com.dalmelin.StatisticsManager;

import java.io.IOException;
import java.io.InputStream;

class MeteredInputStream extends InputStream {
    final CipherHttpEntity meter;
    final InputStream stream;

    MeteredInputStream(CipherHttpEntity mt, InputStream st) {
        meter = mt;
        stream = st;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(final int i) {
        stream.mark(i);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int read = stream.read();
        // A negative result means end of stream and is not counted; each byte read records 1.
        if (read < 0) {
            return read;
        }
        StatisticsManager.recordSentBytes(1L, ContentLengthInterceptor.getLimit(meter.cipher));
        return read;
    }

    @Override
    public int read(@NonNull final byte[] array) throws IOException {
        int read = stream.read(array);
        // A result of 0 or -1 records nothing; a read returning 4096 records 4096.
        if (read <= 0) {
            return read;
        }
        StatisticsManager.recordSentBytes(read, ContentLengthInterceptor.getLimit(meter.cipher));
        return read;
    }

    @Override
    public int read(@NonNull final byte[] array, final int off, final int len) throws IOException {
        int read = stream.read(array, off, len);
        if (read <= 0) {
            return read;
        }
        StatisticsManager.recordSentBytes(read, ContentLengthInterceptor.getLimit(meter.cipher));
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Bytes read again after a reset are counted a second time, because the count is not
        // rewound.
        stream.reset();
    }

    @Override
    public long skip(final long n) throws IOException {
        // Skipped bytes count as sent too, and a skip that returns 0 still records 0.
        final long skip = stream.skip(n);
        StatisticsManager.recordSentBytes(skip, ContentLengthInterceptor.getLimit(meter.cipher));
        return skip;
    }
}
