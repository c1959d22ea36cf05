/*
 * Handler on a given Looper that, on message 1, logs an error and shows dialog 200 on an Activity
 * held only through a weak reference. The weak reference lets the Activity be collected while
 * messages are still queued. Once it is gone, the handler drops queued message-1 entries; if it is
 * destroyed or finishing, the dialog is skipped.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

final class DialogHandler extends Handler {
    /**
     * Tag written to the error log each time message 1 is handled, built once by XORing characters
     * with a five-step repeating key and passing the result through GB.StartApp.
     */
    private static final String logTag;
    private final WeakReference<Activity> activityRef;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    private DialogHandler(@NonNull Looper looper, WeakReference<Activity> activityRef) {
        super((Looper) Preconditions.requireNonNull(looper));
        this.activityRef = activityRef;
    }

    /**
     * Activity.isDestroyed exists only from API 17, so older releases fall back to isFinishing.
     */
    private boolean isActivityGone(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            return activity.isDestroyed();
        }
        return activity.isFinishing();
    }

    @Override
    public void handleMessage(Message m) {
        Activity activity = (Activity) this.activityRef.get();
        // The Activity has been garbage-collected, so pending message-1 entries are removed and
        // nothing further is shown.
        if (activity == null) {
            removeMessages(1);
            return;
        }
        switch (m.what) {
            case 1:
                Log.e(logTag);
                // Clearing other queued copies means several posts of message 1 lead to a single
                // dialog.
                removeMessages(1);
                if (!isActivityGone(activity)) {
                    // Dialog id 200 is shown only while isActivityGone reports the Activity as
                    // still alive.
                    activity.showDialog(200);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Package-visible constructor that delegates to the private one.
     */
    DialogHandler(Looper looper, WeakReference activityRef, RestoreListener listener) {
        this(looper, activityRef);
    }
}
