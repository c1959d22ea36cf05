/*
 * Holds the message text; run passes it to GB.ShowToast with GB.GBActivity, which is read when run
 * executes.
 */
package com.gb.atnfas.CodesOther;

import com.gb.atnfas.GB;

/** Tells of a failed translation in a toast, on the main thread. */
class ErrorToastRunnable implements Runnable {
    final String text;

    ErrorToastRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        GB.ShowToast(text, GB.GBActivity);
    }
}
