/*
 * Callback pair that reports whether the camera preview started or failed.
 */
package com.dalmelin.qrcode;

public interface CameraStateListener {
    void onStarted();
    void onFailed();
}
