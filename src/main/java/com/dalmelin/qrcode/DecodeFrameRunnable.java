/*
 * Carries one preview frame from QrPreviewCallback to a worker handler, where run passes the bytes
 * to QrCodeActivity.decodeFrame.
 */
package com.dalmelin.qrcode;

class DecodeFrameRunnable implements Runnable {
    final QrPreviewCallback instance;
    final byte[] frameData;

    DecodeFrameRunnable(QrPreviewCallback qrPreviewCallback, byte[] frame) {
        this.instance = qrPreviewCallback;
        this.frameData = frame;
    }

    @Override
    public void run() {
        QrCodeActivity.decodeFrame(this.instance.activity, this.frameData);
    }
}
