package com.dalmelin.camera;

/** Told by {@link CameraView} when a picture is being taken and when its data is there. */
interface CaptureCallback {
    /** The shutter released: the screen flashes. */
    void enableShutter();

    /** The picture's JPEG data; {@code mirrored} when it was taken with the front camera. */
    void saveImage(byte[] data, boolean mirrored);
}
