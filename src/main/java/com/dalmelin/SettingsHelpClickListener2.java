/*
 * Click handler for the help settings' contact entry. It first records a CONTACT_US field-stats
 * event. With a network connection, it starts a SystemStatusTask carrying a string built from
 * ChangeNumber.getSavedNumber. Without one, it logs, shows dialog 102 unless the activity is
 * finishing, and stops.
 */
package com.dalmelin;

import android.preference.Preference;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class SettingsHelpClickListener2 implements Preference.OnPreferenceClickListener {
    final SettingsHelp settings;


    SettingsHelpClickListener2(final SettingsHelp settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.CONTACT_US);
        if (!App.isNetworkConnected()) {
            Log.i(strings[2]);
            // Skipping showDialog on a finishing activity avoids attaching a dialog to a window
            // that is going away.
            if (settings.isFinishing()) {
                return true;
            }
            settings.showDialog(102);
            if (!DialogToastActivity.debugMode) {
                return true;
            }
        }
        String savedNumber = ChangeNumber.getSavedNumber(settings);
        // With no saved number strings[0] is used as is; otherwise the number is appended to
        // strings[1].
        String str = savedNumber == null ? strings[0] : strings[1] + savedNumber;
        // The settings activity fills both of the task's first two parameters; the empty String
        // array is the argument list passed to the task.
        AsyncExecutors.executeTask(new SystemStatusTask(settings, settings, false, true, str), new String[0]);
        // Every path returns true, so the preference click always counts as handled.
        return true;
    }

    private static final String strings[];

    // Decodes the obfuscated string table
    static {
        String[] values = new String[3];
        String encoded = "";
        int step = -1;
        String[] result = values;
        int index = 0;
        // Three slots are filled in order 0, 1, 2. Each pass XORs characters with keys cycling 6,
        // 44, 120, 42, 39 and hands the result to GB.StartApp. step moves through -1 and 0 to 1,
        // where the last entry is stored and the loop ends.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    values[index] = decoded;
                    index = 2;
                    values = result;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    values[index] = decoded;
                    break;
                default:
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    values = result;
                    step = 0;
                    continue;
            }
            break;
        }
        strings = result;
    }


}
