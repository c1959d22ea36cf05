/*
 * Starts VoipActivity from HomeActivity with a plain explicit Intent that carries no extras.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

/** The bar of the call in progress on the home screen leads back to the call screen. */
class CallNotificationClickListener implements View.OnClickListener {
    final HomeActivity activity;

    CallNotificationClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, VoipActivity.class));
    }
}
