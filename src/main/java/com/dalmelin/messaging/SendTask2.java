/*
 * Mutable package-visible bundle of an id, a byte array, a Runnable and an IntHandler, filled by
 * the constructor.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.IntHandler;

public class SendTask2 {

    String id;
    byte[] data;
    Runnable callback;
    IntHandler listener;

    public SendTask2(String id, byte[] bytes, Runnable out, IntHandler listener) {
        this.id = id;
        this.data = bytes;
        this.callback = out;
        this.listener = listener;
    }
}
