/*
 * Declares the preview, zoom, focus point, rotation and scale operations that a camera surface
 * exposes to its callers.
 */
package com.dalmelin.camera;

interface CameraControl {
    public void startPreview();

    public void setPreviewEnabled(boolean enabled);

    public void setZoom(float zoom);

    public void setFocusPoint(float x, float y);

    public void stopPreview();

    public void setRotation(float rotation);

    public void setScale(float scale);
}
