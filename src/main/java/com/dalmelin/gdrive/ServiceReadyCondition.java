/*
 * Cancel token tied to one GoogleDriveService. It reports cancellation only when a stop has been
 * requested and that service is stopped. toString returns a fixed name built in the static
 * initializer.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class ServiceReadyCondition extends CancelToken {
    private static final String logTag;
    final GoogleDriveService service;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 125 : 29 : 68 : 122 : 84));
            chars[i] = c;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    ServiceReadyCondition(GoogleDriveService googleDriveService) {
        this.service = googleDriveService;
    }

    @Override
    public String toString() {
        return logTag;
    }

    @Override
    public boolean isCancelled() {
        // isStopRequested is checked on both sides of isServiceStopped, so a stop request that is
        // cleared in between makes the result false.
        return GoogleDriveService.isStopRequested() && GoogleDriveService.isServiceStopped(this.service) && GoogleDriveService.isStopRequested();
    }
}
