/*
 * Checks a remote version file in the background and reacts on the UI thread. fetchLineAfter
 * records the URL in the shared manager's currentUrl, scans the file for a line containing the
 * key, and returns the next line or an error code. onPostExecute then retries against the fallback
 * host, shows a toast, or starts a VersionCheckTask when the remote number is higher than the
 * installed version. The progress dialog is created in the constructor, shown in onPreExecute and
 * dismissed on error or completion.
 */
package com.lanvedor.plus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.lanvedor.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("NewApi")
final class VersionFetchTask extends AsyncTask {
    /**
     * The dialog belongs to the manager's activity and is shown only when that activity is a
     * Utils.
     */
    ProgressDialog progressDialog;
    final WVersionManager manager;

    private VersionFetchTask(WVersionManager manager) {
        this.manager = manager;
        progressDialog = new ProgressDialog(manager.activity);
    }

    VersionFetchTask(WVersionManager manager, byte unused) {
        this(manager);
    }

    // Reads the file at the first URL and returns the line that follows the one containing the key;
    // on failure returns an error code ("NF", "NP", "TO") or null.
    private String fetchLineAfter(String... urlAndKey) {
        try {
            // currentUrl is stored before connecting, so it names the host that was tried even
            // when the request fails; onPostExecute and LogCounterTask both read it.
            manager.currentUrl = urlAndKey[0];
            URL url = new URL(manager.currentUrl);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Referer", manager.activity.getString(R.string.referer).replace(" ", ""));
            // An expired connect or read raises SocketTimeoutException, which is returned as "TO".
            connection.setConnectTimeout(WVersionManager.timeout);
            connection.setReadTimeout(WVersionManager.timeout);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String str = reader.readLine();
                if (str == null) {
                    break;
                }
                // If the key is on the last line, the following readLine returns null.
                if (str.contains(urlAndKey[1]))
                    return reader.readLine();
            }
            reader.close();
            return null;
        } catch (FileNotFoundException e) {
            progressDialog.dismiss();
            return "NF";
        } catch (NullPointerException e) {
            progressDialog.dismiss();
            return "NP";
        } catch (SocketTimeoutException e) {
            progressDialog.dismiss();
            return "TO";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] params) {
        return fetchLineAfter((String[]) params);
    }

    protected final void onPostExecute(Object result) {
        String version = (String) result;
        if ((manager.activity instanceof Utils) && (progressDialog != null))
            progressDialog.dismiss();
        // The == checks match because fetchLineAfter returns these same interned literals. A null
        // result also counts as a failure.
        if ((version == "NF") || (version == "NP") || (version == "TO") || (version == null)) {
            // A failed URL without PrefsHelper.domain ends in a connection-error toast for a Utils
            // activity. A failed URL with the domain is retried on manager.fallbackUrl, using the
            // key from getVersionKeyIndex.
            if (!manager.currentUrl.contains(PrefsHelper.domain)) {
                if ((manager.activity instanceof Utils) && (!manager.activity.isFinishing()))
                    Toast.makeText(manager.activity, manager.activity.getString(R.string.connection_error) + "\n" + manager.activity.getString(R.string.check_name) + "\n", Toast.LENGTH_LONG).show();
                return;
            }
            // Retry against the fallback host
            String versionFileName = WVersionManager.versionKeys[manager.getVersionKeyIndex()];
            VersionFetchTask retry = new VersionFetchTask(manager);
            // From API 11, executeOnExecutor runs the retry on the thread pool instead of the
            // serial default of execute. Older versions only offer execute.
            if (Build.VERSION.SDK_INT >= 11) {
                retry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{manager.fallbackUrl + WVersionManager.VERSION_FILE, versionFileName});
            } else {
                retry.execute(new String[]{manager.fallbackUrl + WVersionManager.VERSION_FILE, versionFileName});
            }
        }
        // Control also reaches this point after a retry is scheduled. The length test below then
        // drops "NF", "NP", "TO" and null, because none of them is longer than two characters.
        int currentVersion = WVersionManager.getInstalledVersionCode(manager);
        // Values of two characters or fewer are skipped. A non-numeric longer line is ignored.
        // Example: "125" against an installed 120 starts an update check.
        if ((version != null) && (version != "NF") && (version.length() > 2)) {
            int remoteVersion;
            try {
                remoteVersion = Integer.parseInt(version);
            } catch (NumberFormatException e) {
                return;
            }
            // Only a strictly higher remote number opens the update check; an equal number shows
            // the no-update toast instead.
            if (currentVersion < remoteVersion) {
                VersionCheckTask check = new VersionCheckTask(manager, manager.activity);
                if (Build.VERSION.SDK_INT >= 11) {
                    check.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{manager.getUpdateUrl()});
                } else {
                    check.execute(new String[]{manager.getUpdateUrl()});
                }
            }
            if ((currentVersion >= remoteVersion) && (manager.activity instanceof Utils) && (!manager.activity.isFinishing()))
                Toast.makeText(manager.activity, manager.activity.getString(R.string.no_update_available), Toast.LENGTH_LONG).show();
        }
    }

    protected final void onPreExecute() {
        this.progressDialog.setMessage(this.manager.activity.getString(R.string.progress_download));
        // Style 0 is the spinner style, so no percentage is shown.
        this.progressDialog.setProgressStyle(0);
        // A cancelable dialog can be dismissed by the user, but the task keeps running.
        this.progressDialog.setCancelable(true);
        if ((this.manager.activity instanceof Utils) && (!this.manager.activity.isFinishing()))
            this.progressDialog.show();
    }
}
