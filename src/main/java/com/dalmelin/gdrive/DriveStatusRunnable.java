package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DriveStatusRunnable implements Runnable {
    private static final String message;

    // XOR-decodes the log prefix
    static {
        char key;
        char[] ca = ""
                .toCharArray();
        int len = ca.length;
        for (int i = 0; len > i; i++) {
            char ca_ = ca[i];
            switch (i % 5) {
                case 0: {
                    key = 'v';
                    break;
                }
                case 1: {
                    key = 'E';
                    break;
                }
                case 2: {
                    key = '2';
                    break;
                }
                case 3: {
                    key = '\u000f';
                    break;
                }
                default: {
                    key = '%';
                }
            }
            ca[i] = (char) (ca_ ^ key);
        }
        message = GB.StartApp(new String(ca).intern());
    }

    final int errorCode;
    final GoogleDriveProgressPresenter holder;

    DriveStatusRunnable(GoogleDriveProgressPresenter googleDriveProgressPresenter, int i) {
        this.holder = googleDriveProgressPresenter;
        this.errorCode = i;
    }

    @Override
    public void run() {
        Log.i(message + GoogleDriveHelper.getMessageForCode(this.errorCode));
        SettingsGoogleDrive.reportBackupError(this.holder.settingsActivity, this.errorCode);
    }
}
