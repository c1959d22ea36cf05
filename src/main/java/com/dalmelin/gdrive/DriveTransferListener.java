/*
 * Progress listener for Drive restores that logs each callback and hands UI work to the activity's
 * main thread. Restore completion, errors and resumes each post a small Runnable built around this
 * listener. Progress callbacks become whole percentages, and a post is made only when the
 * percentage rises. The static block fills a six-entry log string table one slot per loop pass, in
 * index order 0 to 5. Each string is built by XOR-ing its characters with a key cycling over five
 * values and passing the result through GB.StartApp.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DriveTransferListener extends DriveProgressListenerAdapter {
    private static final String[] strings;
    final GoogleDriveActivity activity;
    /**
     * Highest percentage posted so far. It starts at -1 so that the first callback, even at 0%,
     * gets through.
     */
    private int lastPercent;

    static {
        // Decodes the obfuscated log strings.
        String[] $strings = new String[6];
        int strings_index = 0;
        String new_string = "";
        int id = -1;
        final String[] allStrings = $strings;
        while (true) {
            final char[] charArray = new_string.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c2 = charArray[i];
                char c3 = '\0';
                switch (i % 5) {
                    case 0: {
                        c3 = '\u001f';
                        break;
                    }
                    case 1: {
                        c3 = '#';
                        break;
                    }
                    case 2: {
                        c3 = '?';
                        break;
                    }
                    case 3: {
                        c3 = 'Q';
                        break;
                    }
                    default: {
                        c3 = 'Y';
                        break;
                    }
                }
                charArray[i] = (char)(c2 ^ c3);
            }
            final String intern = GB.StartApp(new String(charArray).intern());
            switch (id) {
                case 0: {
                    $strings[strings_index] = intern;
                    new_string = "";
                    strings_index = 2;
                    $strings = allStrings;
                    id = 1;
                    continue;
                }
                case 1: {
                    $strings[strings_index] = intern;
                    new_string = "";
                    strings_index = 3;
                    $strings = allStrings;
                    id = 2;
                    continue;
                }
                case 2: {
                    $strings[strings_index] = intern;
                    new_string = "";
                    strings_index = 4;
                    $strings = allStrings;
                    id = 3;
                    continue;
                }
                case 3: {
                    $strings[strings_index] = intern;
                    strings_index = 5;
                    $strings = allStrings;
                    new_string = "";
                    id = 4;
                    continue;
                }
                case 4: {
                    $strings[strings_index] = intern;
                    strings = allStrings;
                    break;
                }
                default: {
                    $strings[strings_index] = intern;
                    new_string = "";
                    strings_index = 1;
                    $strings = allStrings;
                    id = 0;
                    continue;
                }
            }
            break;
        }
    }

    DriveTransferListener(final GoogleDriveActivity a) {
        this.lastPercent = -1;
        this.activity = a;
    }

    @Override
    public void onRestoreFinished(final boolean b) {
        Log.i(DriveTransferListener.strings[5] + (b ? DriveTransferListener.strings[3] : DriveTransferListener.strings[4]));
        // The state is read after logging. Only state 10 posts the finished task; with the flag
        // false, any other state is logged with its message instead.
        final int ac = GoogleDriveActivity.getService(this.activity).getState();
        if (ac == 10) {
            this.activity.runOnUiThread(new RestoreProgressTask(this, b));
            if (!GoogleDriveService.flag) {
                return;
            }
        }
        Log.i(DriveTransferListener.strings[2] + GoogleDriveHelper.getMessageForCode(ac));
    }

    @Override
    public void onResumed() {
        this.activity.runOnUiThread(new GoogleDriveProgressResetTask(this));
    }

    @Override
    public void onRestoreError(@DriveState final int i) {
        Log.i(DriveTransferListener.strings[0] + GoogleDriveHelper.getMessageForCode(i));
        this.activity.runOnUiThread(new ActivityPositionRunnable(this, i));
    }

    @Override
    public void onProgressJ(final long n, final long n2) {
        // Example: 512 of 2048 bytes gives 100 × 512 / 2048 = 25. Multiplying before dividing
        // keeps the integer result; dividing first would give 0 until the transfer was complete.
        final int n3 = (int)(100L * n / n2);
        // Calls that do not raise the percentage are dropped, so a run of small chunks within one
        // percent posts nothing to the UI thread.
        if (n3 - this.lastPercent > 0) {
            this.lastPercent = n3;
            // Only multiples of ten are logged, so a jump that steps over one, say from 19 to 21,
            // logs nothing.
            if (n3 % 10 == 0) {
                Log.i(DriveTransferListener.strings[1] + n + "" + n2 + " " + n3 + "");
            }
            // The values computed here are captured in the runnable, because it runs later on the
            // UI thread.
            this.activity.runOnUiThread(new ProgressUpdateRunnable(this, n3, n, n2));
        }
    }
}
