/*
 * Broadcast receiver tied to a GoogleDriveNotificationManager. On receipt it logs a message, opens
 * the SettingsGoogleDrive screen with a fixed action, then unregisters itself and cancels
 * notification 8. Both strings are built once in the static initializer and kept in a two-element
 * array.
 */
package com.dalmelin.gdrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class BackupNetworkSettingsReceiver
        extends BroadcastReceiver {
    private static final String[] strings;

    // Decodes the XOR-masked action and log strings.
    static {
        String[] clsArray = new String[2];
        String str = "";
        // n counts passes: it is -1 on the first pass and 0 on the second.
        int n = -1;
        String[] clsArray2 = clsArray;

        while (true) {
            char[] chArray = str.toCharArray();
            int n2 = chArray.length;

            for (int i = 0; n2 > i; ++i) {
                char c = chArray[i];
                int   n3 ;

                switch (i % 5) {


                    case 0:
                        n3 = 74;
                        break;

                    case 1:
                        n3 = 34;
                        break;

                    case 2:
                        n3 = 89;
                        break;

                    case 3:
                        n3 = 124;
                        break;

                    default:
                        n3 = 25;
                        break;
                }

                chArray[i] = (char) (c ^ n3);
            }

            str = GB.StartApp(new String(chArray).intern());
            // On the first pass (n = -1) the default case stores the result in slot 0 and loops
            // with the next input. On the second pass (n = 0) it stores slot 1 and breaks. Slot 0
            // is therefore the action and slot 1 the log message.
            switch (n) {

                case 0:
                    clsArray[1] = str;
                    clsArray2 = clsArray;
                    break;


                default:
                    clsArray[0] = str;
                    clsArray2 = clsArray;
                    str =  "";
                    n = 0;
                    continue;

            }
            break;
        }
        strings = clsArray2;
    }

    BackupNetworkSettingsReceiver(GoogleDriveNotificationManager googleDriveNotificationManager) {
        this.manager = googleDriveNotificationManager;

    }

    final GoogleDriveNotificationManager manager;

    public void onReceive(Context context, Intent intent) {
        Log.i(strings[1]);
        Intent intent2 = new Intent(GoogleDriveNotificationManager.getContext(this.manager), SettingsGoogleDrive.class);
        intent2.setAction(strings[0]);
        // NEW_TASK lets the start succeed even when the manager's context is not an activity.
        // CLEAR_TOP brings an existing settings instance forward by clearing the activities above
        // it.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GoogleDriveNotificationManager.getContext(this.manager).startActivity(intent2);
        GoogleDriveNotificationManager.getContext(this.manager).unregisterReceiver(this);
        GoogleDriveNotificationManager.getNotificationManager(this.manager).cancel(8);
    }
}
