/*
 * Runs the wrapped task after setting the calling thread to Android's background priority. That
 * priority stays on the thread after the task ends.
 */
package com.dalmelin.gdrive;

import android.os.Process;

class PriorityRunnable2 implements Runnable {
    final Runnable task;
    final NamedThreadFactory owner;

    PriorityRunnable2(NamedThreadFactory factory, Runnable r) {
        owner = factory;
        task = r;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
