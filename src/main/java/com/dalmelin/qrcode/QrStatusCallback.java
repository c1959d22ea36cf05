/*
 * Status callback for the QR request of QrCodeActivity. Progress code 403 refreshes the activity's
 * UI, while other codes show the invalid QR code toast built with STRINGS[0] and finish the
 * activity. On completion, the activity vibrates for 75 ms and finishes only if SessionManager
 * accepts its result URL as a session id; otherwise it stays open.
 */
package com.dalmelin.qrcode;

import android.os.Vibrator;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.AsyncStatusCallback;
import com.dalmelin.R;
import com.dalmelin.SessionManager;

class QrStatusCallback implements AsyncStatusCallback {
    private static final String[] STRINGS = new String[]{GB.StartApp(decode("")), GB.StartApp(decode(""))};
    final QrCodeActivity a;

    QrStatusCallback(QrCodeActivity qrCodeActivity) {
        this.a = qrCodeActivity;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    public void onProgress(int i) {
        if (i == 403) {
            QrCodeActivity.refreshUi(this.a);
            if (!QrCodeView.flowFlag) {
                return;
            }
        }
        App.showToastText(this.a.getBaseContext(), this.a.getString(R.string.invalid_qr_code, new Object[]{STRINGS[0]}), 1);
        this.a.finish();
    }

    @Override
    public void onComplete() {
        if (SessionManager.isSessionId(QrCodeActivity.getResultUrl(this.a))) {
            ((Vibrator) this.a.getSystemService(STRINGS[1])).vibrate(75);
            this.a.finish();
        }
    }
}
