/*
 * Holds only the handler, which must already have its status screen set. A click reaches that
 * screen through handler.status and shows its dialog 50.
 */
package com.dalmelin;

import android.view.View;

/** A tap on the current status, once an update has been answered: opens the status editor again, as {@link StatusClickListener} does. */
class StatusLayoutClickListener implements View.OnClickListener {
    final SetStatusHandler handler;

    StatusLayoutClickListener(SetStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        this.handler.status.showDialog(50);
    }
}
