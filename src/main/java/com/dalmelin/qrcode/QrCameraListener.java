/*
 * Camera state listener for QrCodeActivity. On start it logs TAG, sets the activity's paused flag
 * and, unless the education screen is showing, asks for one preview frame through the activity's
 * preview callback. On failure it shows the cannot-start-camera toast and finishes the activity.
 */
package com.dalmelin.qrcode;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class QrCameraListener implements CameraStateListener {
    private static final String TAG = GB.StartApp(decode(""));
    final QrCodeActivity activity;

    QrCameraListener(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    public void onStarted() {
        Log.i(TAG);
        // The flag is set before the frame request so that a later education dismissal sees the
        // camera as started and makes the deferred request.
        QrCodeActivity.setPaused(this.activity, true);
        // While education is showing, the frame request is left to DismissEducationListener.
        if (!QrCodeActivity.getShowEducation(this.activity)) {
            QrCodeActivity.getCameraView(this.activity).getCameraInstance().setOneShotPreviewCallback(QrCodeActivity.getPreviewCallback(this.activity));
        }
    }

    @Override
    public void onFailed() {
        App.showToastResId(this.activity, R.string.cannot_start_camera, 1);
        this.activity.finish();
    }
}
