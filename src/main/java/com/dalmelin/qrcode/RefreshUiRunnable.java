/*
 * Runnable that calls QrCodeActivity.refreshUi for its activity whenever a handler runs it.
 */
package com.dalmelin.qrcode;

class RefreshUiRunnable implements Runnable {
    final QrCodeActivity activity;

    RefreshUiRunnable(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public void run() {
        QrCodeActivity.refreshUi(this.activity);
    }
}
