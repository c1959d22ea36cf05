/*
 * Lowers the running thread's priority to 10 (THREAD_PRIORITY_BACKGROUND) before running the
 * wrapped task, discarding any Exception it throws; Errors still propagate.
 */
package com.lanvedor.util;

import android.os.Process;

class PriorityRunnable implements Runnable {
    
    final Runnable runnable;
    final NamedThreadFactory namedThreadFactory;

    PriorityRunnable(final NamedThreadFactory threadFactory, final Runnable r) {
        namedThreadFactory = threadFactory;
        runnable = r;
    }
    
    @Override
    public void run() {
        try {
            Process.setThreadPriority(10);
            this.runnable.run();
        }
        catch (Exception ex) {}
    }
}
