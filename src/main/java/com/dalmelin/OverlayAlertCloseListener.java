/*
 * Click handler that finishes the OverlayAlert it was built with, no matter which view was
 * clicked.
 */
package com.dalmelin;

import android.view.View;

class OverlayAlertCloseListener
implements View.OnClickListener {
    final OverlayAlert alert;

    OverlayAlertCloseListener(OverlayAlert overlayAlert) {
        this.alert = overlayAlert;
    }

    @Override
    public void onClick(View view) {
        this.alert.finish();
    }
}
