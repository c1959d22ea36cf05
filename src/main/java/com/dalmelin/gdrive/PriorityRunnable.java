/*
 * Runs a wrapped task after lowering the calling thread to Android's background priority; the
 * thread keeps that priority after the task returns.
 */
package com.dalmelin.gdrive;

import android.os.Process;

class PriorityRunnable implements Runnable {
    final NamedThreadFactory2 executor;
    final Runnable task;

    PriorityRunnable(NamedThreadFactory2 namedThreadFactory2, Runnable runnable) {
        executor = namedThreadFactory2;
        task = runnable;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
