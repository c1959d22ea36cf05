/*
 * Cancel token whose constructor schedules a ServiceStartTask, and which reports cancellation
 * whenever GoogleDriveService says the drive is unavailable. toString returns a fixed name built
 * in the static initializer.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;

final class ServiceAvailabilityCondition extends CancelToken {
    private static final String logTag;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 75 : '#' : 7 : 11 : 39));
            chars[i] = c;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    ServiceAvailabilityCondition() {
        // The task is given this token before the constructor returns, so it may run as soon as
        // the executor picks it up.
        AsyncExecutors.execute(new ServiceStartTask(this));
    }

    @Override
    public boolean isCancelled() {
        return GoogleDriveService.isDriveUnavailable();
    }

    @Override
    public String toString() {
        return logTag;
    }
}
