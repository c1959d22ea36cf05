/*
 * Runnable, posted by AutoFocusListener, that asks the view's camera to autofocus again. It passes
 * the view's autoFocusCallback, so each finished focus schedules the next one. When the camera is
 * null it does nothing. A RuntimeException from autoFocus is logged as a warning, and then no
 * callback fires, so no further retry is scheduled from this round.
 */
package com.dalmelin.qrcode;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class AutoFocusRunnable implements Runnable {
    private static final String LOG_PREFIX = GB.StartApp(decode(""));
    final AutoFocusListener handler;

    AutoFocusRunnable(AutoFocusListener listener) {
        this.handler = listener;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        if (QrCodeView.getCamera(this.handler.view) != null) {
            try {
                QrCodeView.getCamera(this.handler.view).autoFocus(this.handler.view.autoFocusCallback);
            } catch (RuntimeException e) {
                // LOG_PREFIX comes before the exception text in the warning.
                Log.w(new StringBuilder(LOG_PREFIX).append(e.toString()).toString());
            }
        }
    }
}
