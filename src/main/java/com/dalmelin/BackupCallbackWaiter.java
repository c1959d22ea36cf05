/*
 * Turns a backup progress callback into a wake-up signal. When onFlagB fires, it logs whether raw
 * backup is allowed and then opens the ConditionVariable it was given, so a thread blocked on that
 * condition can continue. The log text comes from a three-entry string table that the static
 * initializer builds once.
 */
package com.dalmelin;

import android.os.ConditionVariable;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.ProgressListenerAdapter;
import com.lanvedor.util.Log;

final class BackupCallbackWaiter extends ProgressListenerAdapter {
    final ConditionVariable openSignal;

    BackupCallbackWaiter(ConditionVariable openSignal_) {
        openSignal = openSignal_;
    }

    @Override
    public void onFlagB(boolean rawBackupAllowed) {
        Log.i((strings[0]) + (rawBackupAllowed ? (strings[2]) : (strings[1])));
        // Opening the condition releases any thread waiting in block(). Later block() calls return
        // at once until the condition is closed again. Without this call, the waiting side would
        // stay blocked.
        openSignal.open();
    }

    private static final String[] strings;

    static {
        // Each pass XORs the characters of data with a key picked by position modulo 5. For
        // example, position 7 gives 7 % 5 = 2, so key 69. The pass then interns the text, runs it
        // through GB.StartApp and stores it.
        String[] strings_ = new String[3];
        String data = "";
        int cri_data = (-1);
        String[] strings_data = strings_;
        int cri_strings = (0);
        decode:
        while (true) {
            char[] data_chars = data.toCharArray();
            for (int i = 0, l = data_chars.length; l > i; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 21;
                        break;
                }
                data_chars[i] ^= (char) key;
            }
            String result = new String(data_chars).intern();
            result = GB.StartApp(result);
            // cri_data steps -1, 0, 1 and fills slots 0, 1, 2 in turn. Case 1 fills the last slot
            // and leaves the loop, so the loop makes exactly three passes.
            switch (cri_data) {
                case 0:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = (1);
                    strings_data = strings_;
                    cri_strings = (2);
                    break;
                case 1:
                    strings_data[cri_strings] = result;
                    break decode;
                case -1:
                    strings_data[cri_strings] = result;
                    data = "";
                    cri_data = (0);
                    strings_data = strings_;
                    cri_strings = (1);
                    break;
            }
        }
        // strings_data still refers to strings_ here, so the published table is the array just
        // filled.
        strings = strings_data;
    }
}
