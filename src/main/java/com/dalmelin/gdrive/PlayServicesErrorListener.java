/*
 * Handles a click on a Google Play services error dialog by asking GooglePlayServicesUtil for a
 * PendingIntent that can resolve the stored error code. If one exists, it starts that resolution
 * for result on the stored activity with the stored request code. It logs the status message for
 * the code when no intent exists, or when one was started and flowFlag is true. A
 * SendIntentException from starting the resolution is logged with the exception instead.
 */
package com.dalmelin.gdrive;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.IntentSender;

import com.gb.atnfas.GB;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;

final class PlayServicesErrorListener implements DialogInterface.OnClickListener {
    final int errorCode;
    final Activity activity;
    final int requestCode;

    PlayServicesErrorListener(int errorCode, Activity activity, int requestCode) {
        this.errorCode = errorCode;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Null when the error code has no resolution, which skips straight to logging the
            // status message.
            PendingIntent errorPendingIntent = GooglePlayServicesUtil.getErrorPendingIntent(this.errorCode, this.activity, this.requestCode);
            if (errorPendingIntent != null) {
                ConnectionResult connectionResult = new ConnectionResult(this.errorCode, errorPendingIntent);
                // The outcome comes back to the activity's onActivityResult under requestCode.
                connectionResult.startResolutionForResult(this.activity, this.requestCode);
                // Returns after a started resolution unless flowFlag is true; in that case it also
                // falls through and logs.
                if (!GoogleDriveService.flowFlag) {
                    return;
                }
            }
            String statusMessage = GoogleDriveHelper.getStatusMessage(this.errorCode);
            Log.e(messages[0] + statusMessage);
        } catch (IntentSender.SendIntentException ex) {
            Log.errorWithException(messages[1], ex);
        }
    }

    private static final String[] messages;

    static {
        // Fills messages slot 0 and then slot 1. Stage starts at -1, so the first pass takes the
        // default branch, which moves to index 1 with stage 0. The second pass then hits case 0
        // and leaves the loop.
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = GB.StartApp(new String(chars).intern());
            decoded[index] = value;
            switch (stage) {
                case 0:
                    break;
                default:
                    index = 1;
                    encoded = "";
                    stage = 0;
                    continue;
            }
            break;
        }
        messages = decoded;
    }
}
