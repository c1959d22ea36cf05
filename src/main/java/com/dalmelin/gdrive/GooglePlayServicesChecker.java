/*
 * Checks Google Play services availability for the host's settings screen and asks
 * GoogleDriveHelper for an error dialog for that code. If it gets one and canShowDialog is false,
 * it dismisses the host's auth dialog and shows the error dialog instead. If there is no dialog,
 * or flowFlag is set after showing one, it logs an error and opens the account lock from
 * SettingsGoogleDrive. When canShowDialog is true, it returns without showing anything or opening
 * the lock.
 */
package com.dalmelin.gdrive;

import android.app.Dialog;

import com.gb.atnfas.GB;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;

class GooglePlayServicesChecker implements Runnable {
    private static final String[] strings;
    final AuthTokenRunnable host;

    static {
        // Each entry is XORed with a key picked by character index modulo 5, then interned and
        // passed through GB.StartApp, giving the two log messages below.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

    GooglePlayServicesChecker(AuthTokenRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.host.settings);
        // The DialogDismissListener wraps this checker, so dismissing the error dialog is routed
        // back through it.
        Dialog dialog = GoogleDriveHelper.createErrorDialog(errorCode, this.host.settings, 0, new DialogDismissListener(this), true);
        if (dialog != null) {
            // Returning here leaves the account lock closed and the auth dialog in place.
            if (GoogleDriveHelper.canShowDialog(this.host.settings)) {
                return;
            }
            Log.i(strings[0]);
            // The auth dialog is dismissed with state loss allowed, so an activity that has
            // already saved its state does not block the swap.
            this.host.authDialog.dismissAllowingStateLoss();
            dialog.show();
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }
        Log.e(strings[1]);
        // Opening the lock is the last step on both the no-dialog path and the flowFlag path.
        SettingsGoogleDrive.getAccountLock(this.host.settings).open();
    }
}
