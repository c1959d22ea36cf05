/*
 * Preview callback that posts each frame to the activity's worker handler as a
 * DecodeFrameRunnable, so decoding runs on that handler rather than inside the callback.
 */
package com.dalmelin.qrcode;

import android.hardware.Camera;

class QrPreviewCallback implements Camera.PreviewCallback {
    final QrCodeActivity activity;

    QrPreviewCallback(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        QrCodeActivity.getWorkerHandler(this.activity).post(new DecodeFrameRunnable(this, frame));
    }
}
