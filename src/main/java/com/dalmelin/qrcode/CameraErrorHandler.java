/*
 * Camera error callback for QrCodeView that logs every error code with MESSAGES[0] prefixed. It
 * recovers only from code 100, Camera.CAMERA_ERROR_SERVER_DIED, by releasing and reopening the
 * camera. When the view then has no handler, it reattaches the surface holder and restarts the
 * preview on the calling thread. If that fails, it releases the camera, clears the view's
 * reference and notifies the view that the camera failed. Any other code is only logged.
 */
package com.dalmelin.qrcode;

import android.hardware.Camera;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class CameraErrorHandler implements Camera.ErrorCallback {
    /**
     * Index 0 prefixes the logged error code, and index 1 is the message logged when restarting
     * the preview fails.
     */
    private static final String[] MESSAGES = new String[]{GB.StartApp(decode("")), GB.StartApp(decode(""))};
    final QrCodeView view;

    CameraErrorHandler(QrCodeView qrCodeView) {
        this.view = qrCodeView;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    public void onError(int errorCode, Camera camera) {

        String message = MESSAGES[0];
        Log.w(message + errorCode);
        if (errorCode == 100) {
            QrCodeView.releaseCamera(this.view);
            QrCodeView.reopenCamera(this.view);
            // The surface is reattached and the preview started here only when the view has no
            // handler.
            if (QrCodeView.getHandler(this.view) == null) {
                try {
                    // If reopenCamera left the camera null, the NullPointerException from this
                    // line is a RuntimeException and lands in the cleanup below.
                    QrCodeView.getCamera(this.view).setPreviewDisplay(QrCodeView.getSurfaceHolder(this.view));
                    this.view.startPreview();
                } catch (RuntimeException e) {
                    Exception error = e;
                    Log.errorWithException(MESSAGES[1], error);
                    // A null check is needed because the failure may itself come from a null
                    // camera.
                    if (QrCodeView.getCamera(this.view) != null) {
                        QrCodeView.getCamera(this.view).release();
                    }
                    // Clearing the reference after release keeps later callers off the released
                    // camera.
                    QrCodeView.setCamera(this.view, null);
                    QrCodeView.notifyCameraFailed(this.view);
                } catch (IOException e2) {
                    Exception error = e2;
                    Log.errorWithException(MESSAGES[1], error);
                    if (QrCodeView.getCamera(this.view) != null) {
                        QrCodeView.getCamera(this.view).release();
                    }
                    QrCodeView.setCamera(this.view, null);
                    QrCodeView.notifyCameraFailed(this.view);
                }
            }
        }

    }
}
