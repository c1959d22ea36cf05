/*
 * Camera autofocus callback for a QrCodeView that ignores the focus result and always schedules an
 * AutoFocusRunnable two seconds later. That runnable calls autoFocus again with the view's
 * callback, so focusing repeats in a loop while the camera exists.
 */
package com.dalmelin.qrcode;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final QrCodeView view;

    AutoFocusListener(QrCodeView qrCodeView) {
        this.view = qrCodeView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Runnable retry = new AutoFocusRunnable(this);
        // Uses the view's handler when it has one, and otherwise falls back to the view's own
        // postDelayed.
        if (QrCodeView.getHandler(this.view) != null) {
            QrCodeView.getHandler(this.view).postDelayed(retry, 2000);
            if (!QrCodeView.flowFlag) {
                return;
            }
        }
        this.view.postDelayed(retry, 2000);
    }
}
