/*
 * Logs the file tree under the application's data directory at level 3, using a tag computed once
 * in the static block. The directory comes from the package manager's ApplicationInfo for this
 * app's own package and passes through GB.ChangeFile before the File is built. The app field is
 * stored, but run reads everything through App.getApplication().
 */
package com.dalmelin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gb.atnfas.GB;
import com.lanvedor.util.FileTreeLogger;

import java.io.File;

class DataDirLogTask implements Runnable {
    final App app;

    private static final String logTag;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            int key;

            switch (i % 5) {
                case 0:  key = 103; break;
                case 1:  key = 80;  break;
                case 2:  key = 48;  break;
                case 3:  key = 103; break;
                default: key = 100; break;
            }

            chars[i] = (char) (ch ^ key);
        }

        logTag = GB.StartApp(new String(chars).intern());
    }

    DataDirLogTask(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        try {
            // This looks up the app's own package name, and flags 0 asks for no extra metadata.
            ApplicationInfo appInfo = App.getApplication().getPackageManager().getApplicationInfo(App.getApplication().getPackageName(), 0);
            FileTreeLogger.log(3, logTag, new File(GB.ChangeFile(appInfo.dataDir)));
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown as an Error, so ordinary catch blocks for
            // Exception will not intercept it.
            throw new Error(e);
        }
    }
}
