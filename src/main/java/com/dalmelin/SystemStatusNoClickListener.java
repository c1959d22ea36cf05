package com.dalmelin;

import android.view.View;

/** "No" to emailing support on the system status screen: closes the screen. */
class SystemStatusNoClickListener implements View.OnClickListener {
    final SystemStatusActivity activity;

    SystemStatusNoClickListener(SystemStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
