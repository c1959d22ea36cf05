/*
 * groupExecutor is created when the class is first loaded. Its one worker thread serves every
 * task, and its queue has no bound.
 */
package com.dalmelin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared executors that background jobs are handed to. */
public final class ThreadPools {

    /** Runs group bookkeeping (sender keys, participant changes) one task at a time, in order. */
    public static final ExecutorService groupExecutor = Executors.newSingleThreadExecutor();

    private ThreadPools() {
    }
}
