/*
 * Runnable that turns on the activity's indeterminate progress indicator.
 */
package com.dalmelin.qrcode;

class ShowProgressRunnable implements Runnable {
    final QrCodeActivity activity;

    ShowProgressRunnable(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public void run() {
        this.activity.setSupportProgressBarIndeterminateVisibility(true);
    }
}
