/*
 * A Runnable that checks, when it runs, whether an activity can still be reached, and on devices
 * where ViewReferenceCleaner.isLegacyDevice holds, strips that activity's views from View's static
 * map. It holds the activity only weakly, so a task that has not yet run does not keep a destroyed
 * activity alive. MemoryCleanupScheduler creates it and posts it with a delay.
 */
package com.dalmelin.memory;

import android.app.Activity;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

class ActivityCleanupTask implements Runnable {

    private static final String logTag;

    static {
        // logTag is built once at class load by XORing each character with a key that repeats
        // every five positions, then passing the result through GB.StartApp.
        String rawData = "";
        char[] buffer = rawData.toCharArray();
        int pos = 0;
        while (pos < buffer.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 0x26;
                    break;
                case 1:
                    key = 0x58;
                    break;
                case 2:
                    key = 0x1e;
                    break;
                case 3:
                    key = 0x4d;
                    break;
                default:
                    key = 0x22;
                    break;
            }
            buffer[pos] = (char) (buffer[pos] ^ key);
            pos++;
        }
        logTag = GB.StartApp(new String(buffer).intern());
    }

    private final WeakReference activityRef;

    public ActivityCleanupTask(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void run() {
        Activity activity = (Activity) activityRef.get();
        // Null means the activity was already garbage collected, so there is nothing left to clean
        // up.
        if (activity != null) {
            Log.i(logTag);
            if (ViewReferenceCleaner.isLegacyDevice()) {
                ViewReferenceCleaner.removeActivityViews(activity);
            }
        }
    }
}
