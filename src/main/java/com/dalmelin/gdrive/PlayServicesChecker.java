/*
 * Checks whether Google Play services are available to a ChatEntry's host and, through
 * GoogleDriveHelper, builds an error dialog for the result. The dialog is shown only when
 * canShowDialog returns false, and cancelling it goes to a GoogleDriveCancelListener that wraps
 * this runnable. Both log messages come from a two-entry table filled once in the static
 * initializer.
 */
package com.dalmelin.gdrive;

import android.app.Dialog;

import com.gb.atnfas.GB;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;

class PlayServicesChecker implements Runnable {
    /**
     * The screen whose host is queried for availability and is also used to build and check the
     * dialog.
     */
    final ChatEntry activity;

    PlayServicesChecker(ChatEntry activity) {
        this.activity = activity;
    }

    private static final String strings[];

    @Override
    public void run() {
        // A null dialog means the helper had nothing to show, and the run ends by logging
        // strings[0].
        Dialog alert = GoogleDriveHelper.createErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.host), activity.host, 0, new GoogleDriveCancelListener(this), true);
        if (alert != null) {
            // When the helper reports that the dialog can be shown, run returns without showing it
            // or logging anything.
            if (GoogleDriveHelper.canShowDialog(activity.host))
                return;
            Log.i(strings[1]);
            alert.show();

            // After the dialog is shown, strings[0] is also logged unless
            // GoogleDriveService.toggle is set.
            if(!GoogleDriveService.toggle)
                return;
        }
        Log.e(strings[0]);
    }

    // Decodes the obfuscated string table.
    static {
        String value = "";
        char[] data = null;
        int offset = -1;
        int index = 0;
        String results[] = new String[2];
        while (true) {
            data = value.toCharArray();
            for (int j = 0, length = data.length; length > j; ++j)
                switch (j % 5) {
                    case 0:
                        data[j] = (char) (data[j] ^ 0x15);
                        break;
                    case 1:
                        data[j] = (char) (data[j] ^ 0x50);
                        break;
                    case 2:
                        data[j] = (char) (data[j] ^ 0x56);
                        break;
                    case 3:
                        data[j] = (char) (data[j] ^ 0x72);
                        break;
                    default:
                        data[j] = (char) (data[j] ^ 0xE);
                        break;
                }
            value = GB.StartApp(new String(data).intern());
            // The first pass fills slot 0, and the second fills slot 1 and publishes the table.
            switch (offset) {
                case 0:
                    results[index] = value;
                    strings = results;
                    break;
                default:
                    results[index] = value;
                    index = 1;
                    value = "";
                    offset = 0;
                    continue;
            }
            break;
        }
    }
}
