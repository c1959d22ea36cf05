/*
 * Callback through which a producer hands one byte array to its consumer.
 */
package com.dalmelin;

interface ByteArrayCallback {
    void onData(byte[] data);
}
