/*
 * Recovers a CameraView after a camera error. Every error is logged with its code, camera id,
 * state and mode, but only code 100 triggers recovery. Recovery resets the view's camera state,
 * clears its surface, reattaches the holder and restarts the preview. If that fails, the camera is
 * released, the view's reference is nulled and the view is asked to reopen its camera.
 */
package com.dalmelin.camera;

import android.hardware.Camera;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class PreviewErrorCallback
implements Camera.ErrorCallback {
    final CameraView view;
    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] table = new String[5];
        String encoded = "";
        int step = -1;
        String[] result = table;
        int index = 0;
        // Passes run from step -1 through 3 and store slots 0 to 4. The array is published at step
        // 3.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key repeats every five characters, and each decoded text passes through
                // GB.StartApp.
                switch (pos % 5) {
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    table = result;
                    step = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    encoded = "";
                    index = 3;
                    table = result;
                    step = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    index = 4;
                    table = result;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onError(int n, Camera camera) {
        // Log pieces are joined in this order: strings[1], code, strings[3], id, strings[2],
        // state, strings[4], mode.
        Log.w(strings[1] + n + strings[3] + CameraView.getCameraIdOf(this.view) + strings[2] + CameraView.getStateOf(this.view) + strings[4] + CameraView.getModeOf(this.view));
        // 100 is Camera.CAMERA_ERROR_SERVER_DIED. Other codes, such as 1 (CAMERA_ERROR_UNKNOWN),
        // are only logged.
        if (n == 100) {
            // Reset and clear run before the holder is reattached. A successful restart returns
            // without reaching the release path.
            CameraView.resetCameraStateOf(this.view);
            CameraView.clearSurfaceOf(this.view);
            try {
                CameraView.getCameraOf(this.view).setPreviewDisplay(CameraView.getHolderOf(this.view));
                CameraView.startPreviewOf(this.view);
                return;
            }
            catch (RuntimeException | IOException exception) {
                // Release comes before nulling the reference, so the failed Camera object frees
                // its resources. reopenCameraOf then runs with no camera set on the view.
                CameraView.getCameraOf(this.view).release();
                CameraView.setCameraOf(this.view, null);
                Log.errorWithException(strings[0], exception);
                CameraView.reopenCameraOf(this.view);
            }
        }
    }

    PreviewErrorCallback(CameraView cameraView) {
        this.view = cameraView;
    }
}
