/*
 * Dialog button handler on Main. It creates a marker file, then starts an activity for an intent
 * whose action is computed at class load and whose data is ConfigSyncHelper.getOverrideUri.
 * Finally it removes dialog 0 and finishes Main.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class MainDialogClickListener2 implements DialogInterface.OnClickListener {
    final Main activity;
    /**
     * Action string built once by the static block below.
     */
    private static final String strings;

    static {
        // XOR-decode the encoded action string, then pass it through GB.StartApp
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Keys repeat every five characters, picked by the index modulo 5.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }

    MainDialogClickListener2(Main activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ConfigSyncHelper.createMarkerFile();
        // The marker file is created before this intent is built and sent.
        final Intent data = new Intent(MainDialogClickListener2.strings, ConfigSyncHelper.getOverrideUri());
        this.activity.startActivity(data);
        this.activity.removeDialog(0);
        // Finishing after the start means Back from the new screen does not return to Main.
        this.activity.finish();
    }
}
