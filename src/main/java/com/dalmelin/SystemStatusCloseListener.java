/*
 * Close button handler that finishes the system status activity.
 */
package com.dalmelin;

import android.view.View;

class SystemStatusCloseListener implements View.OnClickListener {
    final SystemStatusActivity activity;

    SystemStatusCloseListener(SystemStatusActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
