/*
 * Shows the given message as a short toast anchored at the bottom-right corner. It uses the
 * application context, so no activity is needed, but it must run on a thread with a Looper, such
 * as the main thread.
 */
package com.dalmelin;

import android.view.Gravity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    public void run() {
        Toast toast = Toast.makeText(App.getApplication().getApplicationContext(), this.message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        toast.show();
    }
}
