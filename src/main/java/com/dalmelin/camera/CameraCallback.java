/*
 * Passes CameraView's reports on to the screen. CameraView calls these methods as the camera
 * changes, and each updates the overlays and buttons that CameraActivity exposes. One main-thread
 * handler schedules the hiding of the overlays. Each overlay is the token of its own hide
 * runnable, so a newer event can drop a hide that is still pending.
 */
package com.dalmelin.camera;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** What the camera view tells the camera screen: the preview runs, where it focuses, how far it is zoomed. */
class CameraCallback implements CameraControl {
    private static final long OVERLAY_MS = 1000L;

    final CameraActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    CameraCallback(CameraActivity activity) {
        this.activity = activity;
    }

    /** The preview started: the flash button shows the camera's flash modes. */
    @Override
    public void startPreview() {
        CameraActivity.updateFlashButton(this.activity);
    }

    @Override
    public void stopPreview() {
        // Both overlays are hidden along with the preview.
        CameraActivity.getAutofocusOverlay(this.activity).setVisibility(View.GONE);
        CameraActivity.getZoomOverlay(this.activity).setVisibility(View.GONE);
    }

    /** A picture can be taken (or not, while one is being taken). */
    @Override
    public void setPreviewEnabled(boolean enabled) {
        CameraActivity.getShutterButton(this.activity).setEnabled(enabled);
    }

    @Override
    public void setZoom(float zoom) {
        ZoomOverlay overlay = CameraActivity.getZoomOverlay(this.activity);
        overlay.setZoom(zoom);
        overlay.setVisibility(View.VISIBLE);
        // Each zoom step drops the pending hide and posts a new one, so the overlay stays up while
        // pinching and hides 1000 ms after the last step.
        this.handler.removeCallbacksAndMessages(overlay);
        this.handler.postAtTime(new HideZoomOverlayRunnable(overlay), overlay, android.os.SystemClock.uptimeMillis() + OVERLAY_MS);
    }

    /** The most the camera can zoom. */
    @Override
    public void setScale(float maxZoom) {
        CameraActivity.getZoomOverlay(this.activity).setMaxZoom(maxZoom);
    }

    @Override
    public void setFocusPoint(float x, float y) {
        AutofocusOverlay overlay = CameraActivity.getAutofocusOverlay(this.activity);
        // A new focus point cancels a hide still pending from the previous result, so the new
        // square is not hidden early.
        this.handler.removeCallbacksAndMessages(overlay);
        overlay.setFocusPoint(x, y);
        overlay.setVisibility(View.VISIBLE);
    }

    /** The phone turned: the buttons turn with it so that their icons stay upright. */
    @Override
    public void setRotation(float degrees) {
        CameraActivity.getShutterButton(this.activity).setRotation(degrees);
        CameraActivity.getEmojiButton(this.activity).setRotation(degrees);
    }

    void onAutoFocus(boolean success) {
        AutofocusOverlay overlay = CameraActivity.getAutofocusOverlay(this.activity);
        overlay.setFocused(success);
        // The square is hidden 500 ms (half of OVERLAY_MS) after the result colour is shown.
        this.handler.postAtTime(new HideFocusOverlayRunnable(overlay), overlay, android.os.SystemClock.uptimeMillis() + OVERLAY_MS / 2);
    }
}
