/*
 * Duplicates every write, flush and close onto two wrapped streams, always first and then second.
 */
package com.lanvedor.util;

import java.io.IOException;
import java.io.OutputStream;

/** Writes everything to two streams, such as the console and the log file. */
public class TeeOutputStream extends OutputStream {
    private final OutputStream first;
    private final OutputStream second;

    public TeeOutputStream(OutputStream first, OutputStream second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void write(int b) throws IOException {
        // If first throws, second never gets the data, so after a failure the two copies can
        // differ.
        this.first.write(b);
        this.second.write(b);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        this.first.write(buffer, offset, count);
        this.second.write(buffer, offset, count);
    }

    @Override
    public void flush() throws IOException {
        this.first.flush();
        this.second.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            // The finally closes second even when closing first throws; if both throw, second's
            // exception is the one that propagates.
            this.first.close();
        } finally {
            this.second.close();
        }
    }
}
