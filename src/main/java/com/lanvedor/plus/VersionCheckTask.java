/*
 * Fetches the update page on a background thread, then shows its text as HTML in a dialog on the
 * UI thread. doInBackground stores the page address in url, and the download button later reuses
 * it twice: its last path segment goes to LogCounterTask, and the whole address opens in
 * WebViewActivity. Any failure yields null, and only an activity implementing Utils reports that,
 * with a toast.
 */
package com.lanvedor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.lanvedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the update page that a newer version names and offers the update: a dialog shows the page's text, and
 * its download button counts the download (LogCounterTask) and opens the page in a WebViewActivity.
 */
final class VersionCheckTask extends AsyncTask<String, Void, String> {
    /**
     * Caps the characters read from the page. The cap is checked before each append, so the text
     * can run past it by up to one line.
     */
    private static final int MAX_NOTES = 4000;

    final WVersionManager manager;
    final Activity activity;
    private String url;

    VersionCheckTask(WVersionManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Kept in a field because the click listener built in onPostExecute needs it later, on the
        // UI thread.
        url = urls[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(WVersionManager.timeout);
            connection.setReadTimeout(WVersionManager.timeout);
            try {
                // A non-200 answer counts as a failure, just like an IOException.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder notes = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null && notes.length() < MAX_NOTES) notes.append(line).append('\n');
                in.close();
                return notes.toString();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String notes) {
        // Showing a dialog on a finishing activity is skipped.
        if (activity.isFinishing()) return;
        if (notes == null) {
            // A background check with no Utils activity fails without telling the user.
            if (activity instanceof Utils) {
                Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_available)
                .setMessage(Html.fromHtml(notes))
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last path segment of the page address, e.g. update.html, names the
                        // download for the counter.
                        String file = Uri.parse(url).getLastPathSegment();
                        new LogCounterTask(manager, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{file});
                        activity.startActivity(new Intent(activity, WebViewActivity.class).setData(Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
