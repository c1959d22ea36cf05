/*
 * Pool of reusable byte arrays guarded by the instance lock. Release pushes a buffer onto the
 * front. Obtain hands out the first pooled buffer at least as long as requested, or allocates a
 * new one. Clear empties the pool. Callers may therefore receive a buffer longer than they asked
 * for, and must use their own length rather than the array's.
 */
package com.dalmelin;

import java.util.Iterator;
import java.util.LinkedList;

public class ByteArrayPool {
    /**
     * Running total of bytes newly allocated by obtain since the last clear. Releasing buffers
     * never lowers it.
     */
    private int pooledSize;
    private LinkedList buffers;

    public ByteArrayPool() {
        this.pooledSize = 0;
        this.buffers = new LinkedList<>();
    }

    public void clear() {
        synchronized (this) {
            this.buffers.clear();
            this.pooledSize = 0;
        }
    }

    public void release(byte[] buffer) {
        synchronized (this) {
            if (buffer != null) {
                // Front insertion makes the most recently released buffer the first one obtain
                // checks. A null buffer is ignored.
                this.buffers.addFirst(buffer);
            }
        }
    }

    public byte[] obtain(int requestedLength) {
        boolean debugMode = DialogToastActivity.debugMode;

        synchronized (this) {
            Iterator iter = this.buffers.iterator();
            byte[] buffer;

            while (iter.hasNext()) {
                buffer = (byte[]) iter.next();
                // First fit. For example, asking for 100 with pooled lengths 64 and 256 in that
                // order returns the 256-byte array and leaves the 64-byte one pooled.
                if (buffer.length >= requestedLength) {
                    iter.remove();
                    return buffer;
                }
                if (debugMode) {
                    break;
                }
            }

            // Reached when no pooled buffer was long enough. The new array has exactly the
            // requested length and is added to the running total.
            this.pooledSize += requestedLength;
            buffer = new byte[requestedLength];
            return buffer;
        }
    }
}
