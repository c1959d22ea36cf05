/*
 * A lazily created singleton that queues an ActivityCleanupTask for an activity on the Handler
 * from App.instance. The task runs thirty seconds after it is posted.
 */
package com.dalmelin.memory;

import android.app.Activity;

import com.dalmelin.App;
import com.dalmelin.WAAppCompatActivity;

public class MemoryCleanupScheduler {

    public static int counter = 0;

    private static MemoryCleanupScheduler instance;

    public static MemoryCleanupScheduler getInstance() {
        if (instance == null) {
            instance = new MemoryCleanupScheduler();
        }
        return instance;
    }

    public void scheduleCleanup(Activity activity) {
        int start = counter;
        ActivityCleanupTask cleanupTask = new ActivityCleanupTask(activity);
        // A delay of 30000 ms means the task runs 30 seconds later; if the activity has been
        // collected by then, the task does nothing.
        App.instance.getHandler().postDelayed(cleanupTask, 30000L);
        // The counter is read before posting; a nonzero value flips
        // WAAppCompatActivity.visibleFlag.
        if (start != 0) {
            boolean switchState = !WAAppCompatActivity.visibleFlag;
            WAAppCompatActivity.visibleFlag = switchState;
        }
    }
}
