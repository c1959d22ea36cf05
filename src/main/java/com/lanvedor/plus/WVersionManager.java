/*
 * Builds the version-file address from the configured server. checkVersion starts a
 * VersionFetchTask with that address and this app's version key. The class also gives the tasks
 * two helpers: the update-page address, placed beside the version file asked for last, and the
 * installed version code. currentUrl starts on the server and names the file asked for last, so
 * getUpdateUrl follows whichever host answered.
 */
package com.lanvedor.plus;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

/**
 * Checks the update server for a newer version of the app. The server's version file (WA.txt) holds, for each
 * key, the key on one line and the version code on the next; a newer version than the installed one is offered
 * in a dialog, whose download button opens the update page in a WebViewActivity.
 */
public class WVersionManager {
    static final String VERSION_FILE = "WA.txt";
    private static final String UPDATE_PAGE = "update.html";

    /** Connect and read timeout of the server's answers, in milliseconds. */
    static int timeout = 15000;
    /** The keys of the app's versions in the version file; this one's is its package name. */
    static final String[] versionKeys = {"com.dalmelin"};

    final Activity activity;
    final String baseUrl;
    final String fallbackUrl;
    /** The version file asked for last (on the server or on its mirror). */
    String currentUrl;

    public WVersionManager(Activity activity) {
        this.activity = activity;
        this.baseUrl = PrefsHelper.server(activity);
        this.fallbackUrl = PrefsHelper.mirror(activity);
        this.currentUrl = baseUrl + VERSION_FILE;
        // Each new manager overwrites the shared PrefsHelper.domain with its full version-file
        // address.
        PrefsHelper.domain = currentUrl;
    }

    /** Asks the server for the version file and offers the update it names, if newer. */
    public void checkVersion() {
        // The first parameter is the file's address and the second the key to look for; both
        // always start from the server and not the mirror.
        new VersionFetchTask(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{baseUrl + VERSION_FILE, versionKeys[getVersionKeyIndex()]});
    }

    int getVersionKeyIndex() {
        String name = activity.getPackageName();
        for (int i = 0; i < versionKeys.length; i++) {
            if (versionKeys[i].equals(name)) return i;
        }
        // A package name not in versionKeys falls back to the first key, index 0.
        return 0;
    }

    /** The page of the update, on the host whose version file answered. */
    String getUpdateUrl() {
        // Keeps everything up to and including the last slash. Example: a currentUrl ending in
        // /dir/WA.txt gives /dir/update.html.
        return currentUrl.substring(0, currentUrl.lastIndexOf('/') + 1) + UPDATE_PAGE;
    }

    // the installed version code
    static int getInstalledVersionCode(WVersionManager manager) {
        try {
            return manager.activity.getPackageManager().getPackageInfo(manager.activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package manager cannot find this package, the version code is reported as
            // 0.
            return 0;
        }
    }
}
