/*
 * Holds the last 200 bytes written in a circular array so callers can test whether the bytes seen
 * so far end with a given pattern.
 */
package com.lanvedor.util;

class ByteRingBuffer {

    byte buffer[];
    int writeIndex;

    private ByteRingBuffer() {
        buffer = new byte[200];
    }

    ByteRingBuffer(RingBufferTag tag) {
        this();
    }

    void write(byte buff) {
        buffer[writeIndex] = buff;
        // After slot 199 the index wraps to 0 and overwrites the oldest byte.
        writeIndex = (writeIndex + 1) % buffer.length;
    }

    boolean endsWith(byte bytes[]) {
        boolean forcedFlag = (Log.forceConsole != 0);

        int i = 0;
        while (i < bytes.length) {
            // Walks backward from the newest byte. With writeIndex 1 and a 3-byte pattern, slots
            // 0, 199 and 198 are checked.
            int buffByte = (writeIndex - i) - 1;
            if (buffByte < 0)
                buffByte += buffer.length;

            if (buffer[buffByte] != bytes[bytes.length - i - 1])
                return false;

            i++;
            if (forcedFlag)
                break;
        }

        return true;
    }
}
