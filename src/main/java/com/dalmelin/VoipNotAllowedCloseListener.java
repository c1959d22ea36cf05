/*
 * Click handler that closes the VoIP-not-allowed screen by calling finish on its activity.
 */
package com.dalmelin;

import android.view.View;

class VoipNotAllowedCloseListener
        implements View.OnClickListener {
    final VoipNotAllowedActivity activity;

    VoipNotAllowedCloseListener(VoipNotAllowedActivity voipNotAllowedActivity) {
        this.activity = voipNotAllowedActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
