/*
 * Wraps the InputStream held in a FileRangeEntity's stream field and forwards each read, skip,
 * mark and reset call to it. Any checked exception from the inner stream is rethrown unchanged
 * through sneakyThrow, so the overrides need no throws clause. Construction creates an
 * EventBusSubscriber for this wrapper, and close unregisters that same object from the default
 * EventBus after closing the inner stream.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;

import java.io.InputStream;

class DriveStreamWrapper extends InputStream {
    final FileRangeEntity stream;
    private final Object eventListener;

    DriveStreamWrapper(FileRangeEntity stream) {
        this.stream = stream;
        // Kept in a field so close can pass the identical object to unregister.
        this.eventListener = new EventBusSubscriber(this);
    }

    @Override
    public int available() {
        try {
            return this.stream.stream.available();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        try {
            this.stream.stream.close();
            // Runs only if the inner close returned normally; if close throws, the subscriber
            // stays registered.
            de.greenrobot.event.EventBus.getDefault().unregister(this.eventListener);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void mark(int readLimit) {
        // mark and markSupported declare no checked exceptions, so they forward without the try
        // block the other methods use.
        this.stream.stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.stream.markSupported();
    }

    @Override
    public int read() {
        try {
            return this.stream.stream.read();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int read(@NonNull byte[] buffer) {
        try {
            return this.stream.stream.read(buffer);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int count) {
        try {
            return this.stream.stream.read(buffer, offset, count);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public synchronized void reset() {
        try {
            this.stream.stream.reset();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long skip(long count) {
        try {
            return this.stream.stream.skip(count);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so any Throwable, checked or not, is thrown as it is. The
        // RuntimeException return type never yields a value; it only lets callers write throw
        // sneakyThrow(...) so the compiler treats the catch branch as ending.
        throw (T) thrown;
    }
}
