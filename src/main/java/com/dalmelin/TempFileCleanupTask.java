/*
 * Maintenance job for AlarmService. It reports field stats, then deletes files in the app data
 * directory last modified more than a day ago, logging each file's name and times. The
 * constructor's wake lock is released in a finally block, so it is freed once per run even when
 * reporting or file access throws.
 */
package com.dalmelin;

import android.os.PowerManager;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;

class TempFileCleanupTask implements Runnable {
  final AlarmService service;
    final PowerManager.WakeLock wakeLock;

    TempFileCleanupTask(AlarmService service, PowerManager.WakeLock wakeLock) {
        this.service = service;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        boolean z = DialogToastActivity.debugMode;
        try {
            AlarmService.invokeReportFieldStats(service);
            // File.listFiles returns null when the directory is missing or cannot be read; the
            // check turns that case into a no-op.
            File[] listFiles = FileStorage.getAppDataDir().listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // Logs the file name, the current time and the modification time, separated by
                    // strings[0] and strings[1].
                    Log.i(strings[0] + file.getName() + "" + System.currentTimeMillis() + strings[1] + file.lastModified());
                    // 86,400,000 ms is 24 hours: a file modified 25 hours ago is deleted, one from
                    // 23 hours ago is kept. delete's result is ignored, so a failed deletion
                    // leaves the file in place.
                    if (System.currentTimeMillis() - file.lastModified() > 86400000L) {
                        file.delete();
                    }
                    if (z) {
                        break;
                    }
                }
            }
        } finally {
            // The lock is released whether or not the work above threw.
            wakeLock.release();
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] values = new String[2];
        String encoded = "";
        int step = -1;
        String[] result = values;
        int index = 0;
        // Two slots: the first pass fills index 0, sets step to 0, and loops once more to fill
        // index 1 before exiting. Characters are XORed with keys cycling 11, 104, 112, 47, 41 and
        // passed through GB.StartApp.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    values[index] = decoded;
                    break;
                default:
                    values[index] = decoded;
                    index = 1;
                    values = result;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
        strings = result;
    }
}
