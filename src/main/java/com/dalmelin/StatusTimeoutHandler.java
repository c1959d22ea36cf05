/*
 * Adds nothing to SetStatusHandler: it passes the screen and the looper, whose thread handles its
 * messages, on to the parent.
 */
package com.dalmelin;

import android.os.Looper;

/** The status screen's handler of a status update's answer or timeout, under the name the screen uses: see {@link SetStatusHandler}. */
class StatusTimeoutHandler extends SetStatusHandler {
    StatusTimeoutHandler(SetStatus setStatus, Looper looper) {
        super(setStatus, looper);
    }
}
