/*
 * Broadcast receiver tied to a GoogleDriveNotificationManager. On receipt it logs a fixed message,
 * tells GoogleDriveService the notification was dismissed, unregisters itself from the manager's
 * context and cancels notification 8. The log text is built once in the static initializer.
 */
package com.dalmelin.gdrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class BackupDismissReceiver
        extends BroadcastReceiver {
    private static final String string;


    // Decodes the XOR-masked log message.
    static {
        char[] cArray;
        int n;
        int n2;
        cArray = "".toCharArray();
        n = cArray.length;

        // The key cycles through five values by position, so indexes 0, 5, 10 and so on use the
        // case 0 key.
        for (int i = 0; n > i; ++i) {
            char ch = cArray[i];
            switch (i % 5) {
                case 0:
                    n2 = 93;
                    break;

                case 1:
                    n2 = 6;
                    break;
                case 2:
                    n2 = 76;
                    break;

                case 3:
                    n2 = 90;
                    break;
                default:
                    n2 = 124;
                    break;

            }

            cArray[i] = (char) (n2 ^ ch);
        }
        string = GB.StartApp(new String(cArray).intern());
    }

    BackupDismissReceiver(GoogleDriveNotificationManager googleDriveNotificationManager) {
        this.manager = googleDriveNotificationManager;

    }

    final GoogleDriveNotificationManager manager;

    public void onReceive(Context context, Intent intent) {
        Log.i(string);
        GoogleDriveService.handleNotificationDismiss();
        // The receiver removes itself here, so it handles at most one broadcast per registration.
        GoogleDriveNotificationManager.getContext(this.manager).unregisterReceiver(this);
        GoogleDriveNotificationManager.getNotificationManager(this.manager).cancel(8);
    }
}
