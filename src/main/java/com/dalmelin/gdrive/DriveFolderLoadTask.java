/*
 * Looks up a DriveFileEntry for a folder path through AccountBackupStore.findFile, passing a
 * second string argument that is computed once when the class loads.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveFolderLoadTask extends GoogleDriveTask{

    final String folderPath;
    final GoogleDriveActivity activity;
    final AccountBackupStore client;

    DriveFolderLoadTask(
            GoogleDriveActivity googleDriveActivity, AccountBackupStore value, String stringValue) {
        this.activity = googleDriveActivity;
        this.client = value;
        this.folderPath = stringValue;
    }

    public DriveFileEntry loadFolder() {
        // Returns whatever findFile returns, including null, with no conversion here.
        return client.findFile(folderPath, strings);
    }
    @Override
    public Object call() { return loadFolder(); }

    private static final String strings;
    static {
        // Characters are XORed with five different keys chosen by index modulo 5, and the
        // resulting string is passed through GB.StartApp before being kept in the static field.
        char[] tmpChars = "".toCharArray();
        for (int i = 0, len = tmpChars.length; len > i; i++)
        {
            char c = tmpChars[i];
            switch (i % 5)
            {
                case 0:
                    c ^= 0x1a;
                    break;

                case 1:
                    c ^= 0x21;
                    break;

                case 2:
                    c ^= 0x56;
                    break;

                case 3:
                    c ^= 0x41;
                    break;

                default:
                    c ^= 0x55;
                    break;
            }
            tmpChars[i] = c;
        }
        strings = GB.StartApp((new String(tmpChars)).intern());
    }
}
