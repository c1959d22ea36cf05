/*
 * Timeout handler that passes the timeout string to onIndexChanged, hides the progress indicator,
 * sets the activity's last text to null and refreshes the UI, in that order.
 */
package com.dalmelin.qrcode;

import com.dalmelin.R;

class TimeoutRunnable implements Runnable {
    final QrCodeActivity activity;

    TimeoutRunnable(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public void run() {
        this.activity.onIndexChanged(R.string.timeout_qr_code);
        this.activity.setSupportProgressBarIndeterminateVisibility(false);
        QrCodeActivity.setLastText(this.activity, null);
        QrCodeActivity.refreshUi(this.activity);
    }
}
