/*
 * Creates one thread pool when the class loads and sends every execute and AsyncTask helper to it.
 * The several Runnable and AsyncTask methods differ only in name. The volatile monitor field is
 * read through isTracking and getMonitor.
 */
package com.lanvedor.util;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's shared background pool: its AsyncTasks and Runnables run there. */
public final class AsyncExecutors {

    /** Told of each task the pool runs, while one is set. */
    public interface Monitor {
        void onBeforeExecute(Thread thread, Runnable task);

        void onAfterExecute(Runnable task);
    }

    /**
     * At least 2 core threads; a device with 4 processors gets 5.
     */
    private static final int THREADS = Math.max(2, Runtime.getRuntime().availableProcessors() + 1);
    /** The pool adds threads up to this many rather than queue more than one task behind busy ones (LimitedTaskQueue). */
    private static final int MAX_THREADS = 128;
    private static final ThreadPoolExecutor pool;
    /**
     * volatile, so a value set on one thread is seen by the pool's threads without locking.
     */
    private static volatile Monitor monitor;

    static {
        pool = new MonitoredThreadPool(THREADS, MAX_THREADS, 30L, TimeUnit.SECONDS, new LimitedTaskQueue(MAX_THREADS), new NamedThreadFactory());
        // Core threads also end after 30 idle seconds, so an idle app holds no pool threads.
        pool.allowCoreThreadTimeOut(true);
    }

    private AsyncExecutors() {
    }

    public static boolean isTracking() {
        return monitor != null;
    }

    public static Monitor getMonitor() {
        return monitor;
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void executeTask(Runnable task) {
        pool.execute(task);
    }

    public static void runAsync(Runnable task) {
        pool.execute(task);
    }

    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> executeTask(AsyncTask<P, ?, ?> task, P... params) {
        // Runs on the shared pool instead of AsyncTask's default serial executor, so such tasks
        // can run at the same time.
        return task.executeOnExecutor(pool, params);
    }

    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        return task.executeOnExecutor(pool, params);
    }

    public static String getPoolInfo() {
        return pool.toString();
    }
}
