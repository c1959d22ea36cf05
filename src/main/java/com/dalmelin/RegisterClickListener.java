/*
 * The alert's button: a click hands straight over to the alert's static resetAccount, which does
 * all the work.
 */
package com.dalmelin;

import android.view.View;

/** Registers this phone again from the alert that its registration stopped working. */
class RegisterClickListener implements View.OnClickListener {
    final OverlayAlert alert;

    RegisterClickListener(OverlayAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        OverlayAlert.resetAccount(this.alert);
    }
}
