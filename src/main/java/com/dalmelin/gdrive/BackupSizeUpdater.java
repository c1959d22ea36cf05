/*
 * Computes the combined size of the message database file and the file-storage root directory,
 * formats it as readable text and hands that text to the activity's main thread through a
 * RestoreInfoRunnable.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.FileStorage;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextHelper;

import java.io.File;
import java.io.IOException;

class BackupSizeUpdater implements Runnable {
    private static final String logTag;

    final GoogleDriveActivity activity;
    final String sizeText;

    static {
        // Each character is XORed with a key picked by its index modulo 5, and the interned string
        // goes through GB.StartApp; what that returns becomes the log tag used when the database
        // lookup fails.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    BackupSizeUpdater(GoogleDriveActivity activity, String sizeText) {
        this.activity = activity;
        this.sizeText = sizeText;
    }

    @Override
    public void run() {
        File dbFile;
        try {
            dbFile = App.messageStore.getDatabaseFile();
        } catch (IOException e) {
            Log.errorWithException(logTag, e);
            dbFile = null;
        }
        long rootSize = GoogleDriveHelper.getSize(FileStorage.getRootDir());
        long dbSize = dbFile != null ? dbFile.length() : 0L;
        String str = TextHelper.formatSize(this.activity, dbSize + rootSize);
        // Only the finished string crosses threads; runOnUiThread makes the RestoreInfoRunnable
        // run on the main thread, where views may be touched.
        this.activity.runOnUiThread(new RestoreInfoRunnable(this, str));
    }
}
