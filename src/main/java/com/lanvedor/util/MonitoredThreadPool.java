/*
 * Thread pool whose per-task hooks report each task start and finish to the AsyncExecutors
 * monitor, but only while AsyncExecutors.isTracking() is true.
 */
package com.lanvedor.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class MonitoredThreadPool extends ThreadPoolExecutor {
    MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * The Throwable is not passed on. Tracking is checked separately here and in beforeExecute, so
     * a change between them can report only one side.
     */
    protected void afterExecute(Runnable r, Throwable t) {
        if (AsyncExecutors.isTracking()) {
            AsyncExecutors.getMonitor().onAfterExecute(r);
        }
    }

    protected void beforeExecute(Thread t, Runnable r) {
        if (AsyncExecutors.isTracking()) {
            AsyncExecutors.getMonitor().onBeforeExecute(t, r);
        }
    }
}
