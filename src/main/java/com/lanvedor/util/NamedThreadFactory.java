/*
 * ThreadFactory that names each new thread with a fixed prefix plus a running number and wraps its
 * task in a PriorityRunnable bound to this factory. The prefix is built once, when the class
 * loads.
 */
package com.lanvedor.util;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    /**
     * Starts at 1. getAndIncrement is atomic, so concurrent newThread calls never get the same
     * number: the first thread gets suffix 1, the next gets 2.
     */
    private final AtomicInteger nextId;

    private static final String namePrefix;

    static {
        char namePrefixChars[] = "".toCharArray();
        int length = namePrefixChars.length;
        // Each character is XORed with one of five keys chosen by its index mod 5, then
        // GB.StartApp is applied.
        for (int i = 0; length > i; i++) {
            char key = namePrefixChars[i];
            switch (i % 5) {
                case 0:
                    key ^= '\025';
                    break;
                case 1:
                    key ^= 'F';
                    break;
                case 2:
                    key ^= '\007';
                    break;
                case 3:
                    key ^= '\037';
                    break;
                default:
                    key ^= '\r';
                    break;
            }
            namePrefixChars[i] = (char) key;
        }

        namePrefix = GB.StartApp(new String(namePrefixChars).intern());
    }

    NamedThreadFactory() {
        nextId = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        // The thread is returned unstarted, and the caller starts it.
        return new Thread(
                new PriorityRunnable(this, runnable),
                namePrefix + nextId.getAndIncrement());
    }
}
