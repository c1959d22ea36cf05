/*
 * Holds the open input streams of one DiskCache entry along with its key and length, and closes
 * them all through DiskCache.closeQuietly.
 */
package com.lanvedor.util;

import java.io.Closeable;
import java.io.InputStream;

public final class CacheSnapshot
implements Closeable {
    private final String key;
    private final InputStream[] streams;
    final DiskCache diskCache;
    private final long length;

    private CacheSnapshot(DiskCache diskCache, String key, long length, InputStream[] streams) {
        this.diskCache = diskCache;
        this.key = key;
        this.length = length;
        this.streams = streams;
    }

    CacheSnapshot(DiskCache diskCache, String key, long length, InputStream[] streams, FlushTask access) {
        this(diskCache, key, length, streams);
    }

    @Override
    public void close() {
        int forceConsole = Log.forceConsole;
        InputStream[] streams = this.streams;
        int count = streams.length;
        int index = 0;
        // Walks the array from index 0 and returns once the index reaches its length, so an empty
        // array closes nothing.
        do {
            if (count <= index) {
                return;
            }
            DiskCache.closeQuietly(streams[index]);
            ++index;
        } while (0 == forceConsole);
        return;
    }

    public InputStream getInputStream(int index) {
        // There is no bounds check: an index outside the array throws
        // ArrayIndexOutOfBoundsException. The stream handed out is the same one close() will
        // close.
        return this.streams[index];
    }
}
