/*
 * Receives the captured picture from the camera and stops the preview on API 11 and above. It then
 * clears the CameraView's capturing flag and passes the bytes, with the view's orientation, to a
 * CaptureCallback such as PhotoSaveCallback. Log strings come from a two-slot table filled at
 * class load.
 */
package com.dalmelin.camera;

import android.hardware.Camera;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class PictureTakenCallback
implements Camera.PictureCallback {
    final CameraView view;
    final CaptureCallback callback;
    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] table = new String[2];
        String encoded = "";
        int step = -1;
        String[] result = table;
        int index = 0;
        // Step -1 stores slot 0, and step 0 stores slot 1 and publishes the array. Each character
        // is XORed with a key chosen by its position mod 5, and the result is passed through
        // GB.StartApp.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 54;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    index = 1;
                    table = result;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The orientation is logged before anything changes, so the log shows the same value that
        // is later handed to saveImage.
        Log.i(strings[1] + CameraView.getOrientationOf(this.view));
        // Below API 11 the preview is not stopped here. A failure in stopPreview is logged as a
        // warning and does not prevent the image from being passed on.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                CameraView.getCameraOf(this.view).stopPreview();
            }
            catch (Exception exception) {
                Log.warnWithException(strings[0], exception);
            }
        }
        // Capturing is cleared before saveImage runs, so the flag is already false even if saving
        // throws.
        CameraView.setCapturingOf(this.view, false);
        this.callback.saveImage(data, CameraView.getOrientationOf(this.view));
    }

    PictureTakenCallback(CameraView cameraView, CaptureCallback captureCallback) {
        this.view = cameraView;
        this.callback = captureCallback;
    }
}
