/*
 * Reads at most the given number of bytes from a wrapped stream, then reports end of stream.
 */
package com.lanvedor.util;

import java.io.IOException;
import java.io.InputStream;

class LimitedInputStream
extends InputStream {
    InputStream input;
    int remaining;

    LimitedInputStream(InputStream inputStream, int limit) {
        this.input = inputStream;
        this.remaining = limit;
    }

    @Override
    public int read() throws IOException {
        int result;
        if (this.remaining <= 0) {
            result = -1;
            return result;
        }
        // The count drops before the read, so a -1 from the wrapped stream still uses one up.
        // InputStream's default bulk reads go through this method.
        --this.remaining;
        result = this.input.read();
        return result;
    }
}
