/*
 * Runs Drive tasks on one shared static pool of at most two threads, fed through a queue that
 * holds two tasks, with overflow handed to RejectedTaskHandler.
 */
package com.dalmelin.gdrive;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DriveExecutor {
    private static final BlockingQueue queue = new LinkedBlockingQueue(2);
    private static final ThreadFactory threadFactory = new NamedThreadFactory2();
    /**
     * A core size of 0 means tasks are queued first and idle threads end after one second. A
     * second thread starts only once the queue is full. With two tasks running and two waiting,
     * the next execute goes to the rejection handler.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 2, 1, TimeUnit.SECONDS, queue, threadFactory);

    static {
        // Set in the static block after the fields, so the handler is in place before any execute
        // call.
        executor.setRejectedExecutionHandler(new RejectedTaskHandler());
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
