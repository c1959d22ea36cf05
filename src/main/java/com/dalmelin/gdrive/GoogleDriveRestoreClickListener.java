/*
 * Handles the click that ends the Drive restore screen. With the Wi-Fi option set and
 * App.getNetworkClass() not equal to 1, it shows a prompt dialog built from string-table keys and
 * returns; with the option set on class 1 it starts the backup service, sets result 3 and
 * finishes. Without the option it cancels the restore, clears its state, sets result 3 and
 * finishes. Log messages and dialog argument keys come from an eight-slot string table filled once
 * at class load.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class GoogleDriveRestoreClickListener implements View.OnClickListener {
    private static final String[] strings;
    /**
     * When true the click takes the network-dependent path; when false it goes straight to
     * cancelling the restore.
     */
    final boolean restoreOnWifi;
    final GoogleDriveActivity activity;

    // Decodes the XOR-obfuscated string table.
    static {
        // Eight slots filled one per pass of the loop below; strCrc tracks progress and starts at
        // -1 so the default branch fills slot 0 first.
        String[] tmp_strings = new String[8];
        String str = "";
        int strCrc = -1;
        String[] tmp_string = tmp_strings;
        int stringIdx = 0;
        while (true) {
            char[] strBuffer = str.toCharArray();
            int bufferLength = strBuffer.length;
            // Each char is XORed with one of five keys chosen by its index modulo 5, so the key
            // pattern repeats every five chars.
            for (int charIdx = 0; bufferLength > charIdx; ++charIdx) {
                char strChar = strBuffer[charIdx];
                int strCrcTmp = 0;
                switch (charIdx % 5) {
                    case 0:
                        strCrcTmp = 0x39;
                        break;
                    case 1:
                        strCrcTmp = 0xA;
                        break;
                    case 2:
                        strCrcTmp = 0x76;
                        break;
                    case 3:
                        strCrcTmp = 0x60;
                        break;
                    default:
                        strCrcTmp = 0x71;
                }
                strBuffer[charIdx] = (char) (strChar ^ strCrcTmp);
            }
            String decoded = GB.StartApp(new String(strBuffer).intern());
            // Each pass stores the decoded value in slot stringIdx, then advances stringIdx and
            // strCrc together: -1 fills slot 0, 0 fills slot 1, and so on until case 6 fills slot
            // 7, publishes the array and leaves the switch.
            switch (strCrc) {
                case 0:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 2;
                    tmp_strings = tmp_string;
                    strCrc = 1;
                    continue;
                case 1:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 3;
                    tmp_strings = tmp_string;
                    strCrc = 2;
                    continue;
                case 2:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 4;
                    tmp_strings = tmp_string;
                    strCrc = 3;
                    continue;
                case 3:
                    tmp_strings[stringIdx] = decoded;
                    stringIdx = 5;
                    tmp_strings = tmp_string;
                    str = "";
                    strCrc = 4;
                    continue;
                case 4:
                    tmp_strings[stringIdx] = decoded;
                    stringIdx = 6;
                    str = "";
                    strCrc = 5;
                    tmp_strings = tmp_string;
                    continue;
                case 5:
                    tmp_strings[stringIdx] = decoded;
                    stringIdx = 7;
                    str = "";
                    strCrc = 6;
                    tmp_strings = tmp_string;
                    continue;
                case 6:
                    tmp_strings[stringIdx] = decoded;
                    strings = tmp_string;
                    break;
                default:
                    tmp_strings[stringIdx] = decoded;
                    str = "";
                    stringIdx = 1;
                    tmp_strings = tmp_string;
                    strCrc = 0;
                    continue;
            }
            // Reached only from case 6; every other case continues the loop.
            break;
        }
    }

    GoogleDriveRestoreClickListener(GoogleDriveActivity activity, boolean restoreOnWifi) {
        this.activity = activity;
        this.restoreOnWifi = restoreOnWifi;
    }

    @Override
    public void onClick(View v) {
        // When the service flag is set, the early returns below are skipped.
        boolean skipReturns = GoogleDriveService.skipEarlyReturns;
        if (this.restoreOnWifi) {
            // Any network class other than 1 shows the prompt instead of starting the service; the
            // dialog gets the int 12 under slot 7's key, a message under slot 1, false under slot
            // 4 and two button labels under slots 3 and 6.
            if (App.getNetworkClass() != 1) {
                DialogFragment meteredRestoreDialog = new PromptDialogFragment();
                Bundle dialogParams = new Bundle();
                dialogParams.putInt(strings[7], 12);
                dialogParams.putString(strings[1], this.activity.getString(R.string.gdrive_messages_restore_succeeded_media_will_be_restored_on_wifi));
                dialogParams.putBoolean(strings[4], false);
                dialogParams.putString(strings[3], this.activity.getString(R.string.ok));
                dialogParams.putString(strings[6], this.activity.getString(R.string.gdrive_restore_now));
                meteredRestoreDialog.setArguments(dialogParams);
                // Shown with a null tag, so the fragment manager cannot look this dialog up by tag
                // later.
                meteredRestoreDialog.show(this.activity.getSupportFragmentManager(), null);
                if (!skipReturns) {
                    return;
                }
            }
            Log.i(strings[2]);
            // The backup service is started with the activity before setResult(3) and finish() are
            // called on it.
            GoogleDriveActivity.startBackupServiceFor(this.activity);
            Log.i(strings[5]);
            this.activity.setResult(3);
            this.activity.finish();
            if (!skipReturns) {
                return;
            }
        }

        // Normally reached only when restoreOnWifi is false; the restore is cancelled before its
        // state is cleared, and the activity reports result 3, the same code the other path uses.
        GoogleDriveService.cancelRestore();
        GoogleDriveService.clearRestoreState();
        Log.i(strings[0]);
        this.activity.setResult(3);
        this.activity.finish();
    }
}
