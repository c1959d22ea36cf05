/*
 * One-shot receiver for a Drive notification: when its broadcast arrives, it opens the Drive
 * settings screen with a fixed action, then unregisters itself and cancels notification 8. The
 * action and the log text are built once in the static block.
 */
package com.dalmelin.gdrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RestoreNetworkSettingsReceiver
        extends BroadcastReceiver {
    private static final String[] strings;

    // Decodes the XOR-masked action and log strings.
    static {
        String[] clsArray = new String[2];
        String str = "";
       int parts = -1 ;
        String[] clsArray3 = clsArray;
        while (true) {
            char[] chArray = str.toCharArray();
            int n = chArray.length;

            // Each character is XORed with one of five values, picked by its position modulo 5.
            for (int i = 0; n > i; ++i) {
                int n2;
                char c = chArray[i];

                switch (i % 5) {
                    case 0:
                        n2 = 69;
                        break;
                    case 1:
                        n2 = 35;
                        break;
                    case 2:
                        n2 = 105;
                        break;
                    case 3:
                        n2 = 9;
                        break;
                    default:

                        n2 = 76;
                        break;
                }

                chArray[i] = (char) (c ^ n2);
            }

            str = GB.StartApp(new String(chArray).intern());
            // parts starts at -1, so the first pass stores slot 0, sets parts to 0 and loops; the
            // second pass stores slot 1, and the break after the switch ends the loop.
            switch (parts) {
                case 0:
                    clsArray[1] = str;
                    clsArray3 = clsArray;
                    break;
                default:
                    clsArray[0] = str;
                    clsArray3 = clsArray;
                    str =  "";
                    parts = 0;
                    continue;

            }
            break;
        }
        strings = clsArray3;
    }

    RestoreNetworkSettingsReceiver(GoogleDriveNotificationManager googleDriveNotificationManager) {
        this.manager = googleDriveNotificationManager;

    }

    final GoogleDriveNotificationManager manager;

    public void onReceive(Context context, Intent intent) {
        Log.i(strings[1]);
        Intent intent2 = new Intent(GoogleDriveNotificationManager.getContext(this.manager), SettingsGoogleDrive.class);
        intent2.setAction(strings[0]);
        // NEW_TASK lets the start work from a context that is not an Activity; CLEAR_TOP closes
        // any screens above an existing settings screen.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GoogleDriveNotificationManager.getContext(this.manager).startActivity(intent2);
        // Unregistering makes the receiver act only once per registration.
        GoogleDriveNotificationManager.getContext(this.manager).unregisterReceiver(this);
        // Must equal the id the notification was posted with.
        GoogleDriveNotificationManager.getNotificationManager(this.manager).cancel(8);
    }
}
