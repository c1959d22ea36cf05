/*
 * Runnable that opens the camera for a QrCodeView and, if that gives a camera, attaches the view's
 * surface holder as preview display and starts the preview. If either step throws an IOException
 * or RuntimeException, it releases the camera, clears the view's reference, logs LOG_MESSAGE with
 * the error and notifies the view of the failure. A null camera after openCamera ends the run with
 * no notification.
 */
package com.dalmelin.qrcode;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class OpenCameraRunnable implements Runnable {
    private static final String LOG_MESSAGE = GB.StartApp(decode(""));
    final QrCodeView view;

    OpenCameraRunnable(QrCodeView qrCodeView) {
        this.view = qrCodeView;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        QrCodeView.openCamera(this.view);
        if (QrCodeView.getCamera(this.view) != null) {
            try {
                QrCodeView.getCamera(this.view).setPreviewDisplay(QrCodeView.getSurfaceHolder(this.view));
                this.view.startPreview();
            } catch (IOException e) {
                Exception error = e;
                // Release must come before clearing the reference, or nothing would be left to
                // release the camera.
                QrCodeView.getCamera(this.view).release();
                QrCodeView.setCamera(this.view, null);
                Log.errorWithException(LOG_MESSAGE, error);
                QrCodeView.notifyCameraFailed(this.view);
            } catch (RuntimeException e2) {
                Exception error = e2;
                QrCodeView.getCamera(this.view).release();
                QrCodeView.setCamera(this.view, null);
                Log.errorWithException(LOG_MESSAGE, error);
                QrCodeView.notifyCameraFailed(this.view);
            }
        }
    }
}
