/*
 * Runs the wrapped task after lowering the calling thread's priority to 9, and drops any Exception
 * it throws.
 */
package com.dalmelin;

class PriorityRunnable implements Runnable {

    final NamedThreadFactory owner;
    final Runnable task;

    PriorityRunnable(NamedThreadFactory namedthreadfactory, Runnable runnable) {
        owner = namedthreadfactory;
        task = runnable;
    }

    public void run() {
        try {
            // The priority applies to whichever thread calls run, and it stays set after the task
            // ends.
            android.os.Process.setThreadPriority(9);
            task.run();
            return;
        } catch (Exception exception) {
            return;
        }
    }
}
