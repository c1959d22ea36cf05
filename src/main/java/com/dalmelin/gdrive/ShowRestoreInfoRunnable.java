/*
 * Reads two long values from the argument bundle under the two KEYS entries and passes them to
 * GoogleDriveActivity.showBackupSizeFor.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;

import com.gb.atnfas.GB;

class ShowRestoreInfoRunnable implements Runnable {
    private static final String[] KEYS;
    final GoogleDriveActivity activity;
    final Bundle args;

    static {
        String[] stringArray = new String[2];
        stringArray[0] = GB.StartApp("".intern());
        stringArray[1] = GB.StartApp("".intern());
        KEYS = stringArray;
    }

    ShowRestoreInfoRunnable(GoogleDriveActivity activity2, Bundle args2) {
        activity = activity2;
        args = args2;
    }

    @Override
    public void run() {
        // A missing key yields -1, so an absent value reaches showBackupSizeFor as -1 rather than
        // 0.
        GoogleDriveActivity.showBackupSizeFor(activity, args.getLong(KEYS[0], -1), args.getLong(KEYS[1], -1));
    }
}
