package com.dalmelin.gdrive;

class PriorityRunnable implements Runnable {
    final NamedThreadFactory2 executor;
    final Runnable task;

    PriorityRunnable(NamedThreadFactory2 namedThreadFactory2, Runnable runnable) {
        executor = namedThreadFactory2;
        task = runnable;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        task.run();
    }
}
