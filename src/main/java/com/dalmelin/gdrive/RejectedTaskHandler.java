/*
 * Caller-runs policy: a rejected task runs synchronously on the submitting thread, which slows the
 * submitter instead of dropping the work.
 */
package com.dalmelin.gdrive;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** When the Drive executor is full, the task runs on the thread that handed it in. */
final class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        // After shutdown the task is dropped without running.
        if (!executor.isShutdown()) {
            task.run();
        }
    }
}
