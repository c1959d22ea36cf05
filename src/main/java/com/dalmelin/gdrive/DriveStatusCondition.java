/*
 * Cancel token for the activity. It never reports cancellation once the activity's setup-done flag
 * is set, and before that it defers to GoogleDriveService.cancelCondition. Its two strings, a name
 * returned by toString and a log message, are built in the static initializer.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DriveStatusCondition extends CancelToken {
    private static final String[] strings;
    final GoogleDriveActivity activity;

    DriveStatusCondition(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public String toString() {
        return strings[0];
    }

    @Override
    public boolean isCancelled() {
        // Setup done overrides the service condition: the method logs and returns false even if
        // cancelCondition would report cancelled.
        if (GoogleDriveActivity.getSetupDone(this.activity).get()) {
            Log.i(strings[1]);
            return false;
        }
        // Until setup is done, cancellation follows the shared, service-wide condition.
        return GoogleDriveService.cancelCondition.isCancelled();
    }

    static {
        String initial = "";
        String[] values = new String[2];
        int state = -1;
        String source = initial;
        String[] target = values;
        int i = 0;
        // Each pass XORs characters with a key picked by position modulo 5 and passes the text
        // through GB.StartApp. The first pass (state -1) fills slot 0, and the second (state 0)
        // fills slot 1 and ends the loop.
        decode:
        while (true) {
            char[] chars = source.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                char c = chars[pos];
                char key = pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? '!' : 'j' : 'b' : '\'' : 'm';
                chars[pos] = (char) (c ^ key);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[i] = decoded;
                    break decode;
                default:
                    target[i] = decoded;
                    i = 1;
                    target = values;
                    source = "";
                    state = 0;
            }
        }
        strings = values;
    }
}
