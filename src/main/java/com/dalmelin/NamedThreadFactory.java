/*
 * Thread factory that wraps each runnable in a PriorityRunnable along with this factory, and gives
 * every thread the same name.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    public Thread newThread(@NonNull Runnable runnable) {
        // Each thread gets the same fixed name, so the threads cannot be told apart by name.
        return new Thread(new PriorityRunnable(this, runnable), string);
    }

    private static final String string;

    static {
        // Each character is XORed with a key value picked by index mod 5; the result goes through
        // GB.StartApp and is interned into the shared thread name.
        char[] toCharArray = "".toCharArray();
        int i = 0;
        int length = toCharArray.length;
        while (length > i) {
            int i2;
            char c = toCharArray[i];
            switch (i % 5) {
                case 0:
                    i2 = 86;
                    break;
                case 1:
                    i2 = 29;
                    break;
                case 2:
                    i2 = 96;
                    break;
                case 3:
                    i2 = 28;
                    break;
                default:
                    i2 = 6;
                    break;
            }
            toCharArray[i] = (char) (i2 ^ c);
            i++;
        }
        string = GB.StartApp(new String(toCharArray).intern());
    }
}
