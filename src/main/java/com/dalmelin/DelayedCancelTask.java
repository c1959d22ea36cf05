/*
 * Runnable that passes delayMillis to the activity's onLoadFinished, unless its ChatInfoLoadTask
 * has been cancelled.
 */
package com.dalmelin;

class DelayedCancelTask
    implements Runnable
{

    final long delayMillis;
    final ChatInfoLoadTask task;

    DelayedCancelTask(ChatInfoLoadTask chatinfoloadtask, long l)
    {
        task = chatinfoloadtask;
        delayMillis = l;
    }

    @Override
    public void run()
    {
        // Cancellation is checked when this runs, not when it is created, so a cancel in between
        // suppresses the callback.
        if(!task.isCancelled())
            task.activity.onLoadFinished(delayMillis);
    }
}
