/*
 * Holds a main-looper Handler that hands its messages to EventMessageCallback, plus a flag read
 * once from ConfigStore.hasPattern at class load.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;

public class MainThread2
{

    public static final Handler mainHandler;
    public static final boolean enabled;

    static {
        mainHandler = new Handler(Looper.getMainLooper(),
                new EventMessageCallback());
        enabled = ConfigStore.hasPattern();
    }
}
