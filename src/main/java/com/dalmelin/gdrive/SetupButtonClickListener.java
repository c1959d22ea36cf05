/*
 * Handles the finish button of new-user Drive setup. It logs the masked account name and selected
 * frequency, then checks: with a frequency of -1 it logs, shows a long toast and returns; with a
 * nonzero frequency but no account it starts account selection and returns. Otherwise it stores
 * the frequency as the initial backup frequency, queues NewUserSetupRunnable on AsyncExecutors,
 * sets RESULT_OK and finishes the activity. Log texts come from a five-slot string table filled at
 * class load.
 */
package com.dalmelin.gdrive;

import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class SetupButtonClickListener implements View.OnClickListener{
    private static final String[] strings;
    final GoogleDriveNewUserSetupActivity activity;

    // Decodes the XOR-obfuscated string table.
    static {
        // Same fill order as a five-slot table: -1 fills slot 0, cases 0 to 2 fill slots 1 to 3,
        // and case 3 fills slot 4 and publishes the array.
        String[] tmp_strings = new String[5];
        String str = "";
        int strCrc = -1;
        String[] tmp_string = tmp_strings;
        int stringIdx = 0;
        while (true) {
            char[] strBuffer = str.toCharArray();
            int bufferLength = strBuffer.length;
            for (int charIdx = 0; bufferLength > charIdx; ++charIdx) {
                char strChar = strBuffer[charIdx];
                int strCrcTmp = 0;
                switch (charIdx % 5) {
                    case 0:
                        strCrcTmp = 0x42;
                        break;
                    case 1:
                        strCrcTmp = 0x22;
                        break;
                    case 2:
                        strCrcTmp = 0x69;
                        break;
                    case 3:
                        strCrcTmp = 0x73;
                        break;
                    default:
                        strCrcTmp = 0x6A;
                }
                strBuffer[charIdx] = (char) (strChar ^ strCrcTmp);
            }
            String decoded = GB.StartApp(new String(strBuffer).intern());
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
                    stringIdx = 4;
                    tmp_strings = tmp_string;
                    str = "";
                    strCrc = 3;
                    continue;
                case 3:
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
            break;
        }
    }

    SetupButtonClickListener(GoogleDriveNewUserSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the service flag is set, the early returns below are skipped.
        boolean skipReturns = GoogleDriveService.skipEarlyReturns;
        // Read once so the log line and the null check below see the same value.
        String accountName = GoogleDriveService.getAccountName();
        // The account name is masked before logging; the selected frequency is fetched again at
        // each later check rather than cached.
        Log.i(strings[1]
            + GoogleDriveHelper.maskName(accountName)
            + strings[4]
            + GoogleDriveNewUserSetupActivity.getSelectedFrequency(this.activity));
        // A selected frequency of -1 gets the no-frequency toast, shown with duration 1, which is
        // Toast.LENGTH_LONG.
        if (GoogleDriveNewUserSetupActivity.getSelectedFrequency(this.activity) == -1) {
            // Slot 0 serves as a format pattern with the toast text as its only argument.
            Log.i(String.format(strings[0], activity.getString(R.string.gdrive_new_user_setup_button_toast_no_freq_selected)));
            Toast.makeText(this.activity, R.string.gdrive_new_user_setup_button_toast_no_freq_selected, 1).show();
            if (!skipReturns) {
                return;
            }
        }
        // A frequency of 0 passes with no account; any other value without an account sends the
        // user to chooseAccount().
        if (GoogleDriveNewUserSetupActivity.getSelectedFrequency(this.activity) != 0 && accountName == null) {
            Log.i(strings[2]);
            this.activity.chooseAccount();
            if (!skipReturns) {
                return;
            }
        }
        Log.i(strings[3]);
        // Stored before NewUserSetupRunnable is queued; the runnable is given this listener, not
        // the frequency.
        GoogleDriveService.setInitialBackupFrequency(GoogleDriveNewUserSetupActivity.getSelectedFrequency(this.activity));
        AsyncExecutors.execute(new NewUserSetupRunnable(this));
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
