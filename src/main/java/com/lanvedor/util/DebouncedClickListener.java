package com.lanvedor.util;

import android.os.SystemClock;
import android.view.View;

/**
 * This is a convenience class that behaves like a regular OnClickListener, with the exception that
 * it considers clicks on the view it's attached to that occur too fast (defined by a threshold in
 * milliseconds) to be accidental repeat clicks and filters them out.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_TIME_THRESHOLD_MS = 1000L;

    private long lastClickTime = 0L;

    /**
     * A callback to be executed when well-spaced user clicks occur on the corresponding view.
     *
     * @param v view that was clicked.
     */
    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long ts = SystemClock.elapsedRealtime();
        if (ts - lastClickTime > MIN_CLICK_TIME_THRESHOLD_MS) {
            /* time difference between clicks large enough: accept click. */
            lastClickTime = ts;
            onDebouncedClick(v);
        }
    }
}
