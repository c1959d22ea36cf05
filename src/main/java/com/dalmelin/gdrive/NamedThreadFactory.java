/*
 * ThreadFactory that wraps each task in PriorityRunnable2 and names the new thread with a fixed
 * prefix plus a running count. The prefix is built once in the static block by XOR-ing characters
 * with a five-value cycling key and passing the result through GB.StartApp.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private static final String tag;
    private final AtomicInteger threadCount;

    static {
        // Decodes the obfuscated thread name prefix.
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            int n = 0;
            Label_0061: {
                switch (i % 5) {
                    case 0: {
                        n = 30;
                        break Label_0061;
                    }
                    case 1: {
                        n = 77;
                        break Label_0061;
                    }
                    case 2: {
                        n = 19;
                        break Label_0061;
                    }
                    case 3: {
                        n = 112;
                        break Label_0061;
                    }
                    default: {
                        n = 119;
                        break Label_0061;
                    }
                }
            }
            charArray[i] = (char)(c ^ n);
        }
        tag = GB.StartApp(new String(charArray).intern());
    }

    NamedThreadFactory() {
        // Starts at 1, so the first thread gets suffix 1, the next 2, and so on. getAndIncrement
        // keeps the numbers distinct even when threads are created concurrently.
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(@NonNull final Runnable runnable) {
        // The thread is created but not started; starting it is up to the caller.
        return new Thread(new PriorityRunnable2(this, runnable), NamedThreadFactory.tag + this.threadCount.getAndIncrement());
    }
}
