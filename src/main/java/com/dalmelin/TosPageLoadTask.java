/*
 * AsyncTask that fetches an HTML page over HTTP for the current language and country and shows it
 * in the activity's WebView. onPreExecute shows the progress view and hides the connection error.
 * doInBackground runs fetchPage on a worker thread. onPostExecute passes the text, or null, to
 * showPage on the UI thread, which hides the progress view and either loads the page or shows the
 * unable-to-connect view. The URLs, MIME type, encoding and log text all come from STRINGS.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import com.gb.atnfas.GB;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class TosPageLoadTask extends AsyncTask {
    /**
     * Seven strings built once at class load: 5 and 6 frame the fetch URL, 2 and 0 frame the
     * WebView base URL, 1 and 3 are the MIME type and encoding, and 4 is the log message.
     */
    private static final String[] STRINGS;
    final TosUpdateDetailsActivity activity;

    protected TosPageLoadTask(TosUpdateDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the body with line breaks removed. It returns null when the connection is not HTTP,
     * the status is not 200, or any exception occurs.
     */
    protected String fetchPage(Void[] params) {
        boolean debugmode = DialogToastActivity.debugMode;
        BufferedReader reader = null;
        HttpURLConnection urlConnection = null;
        try {
            // URL = STRINGS[5] + language code + STRINGS[6] + country code.
            URLConnection connection = new URL(new StringBuilder().append(STRINGS[5]).append(LocaleManager.getLanguageCode()).append(STRINGS[6]).append(LocaleManager.getCountryCode()).toString()).openConnection();
            if (!(connection instanceof HttpURLConnection)) {
                return null;
            }
            urlConnection = (HttpURLConnection) connection;
            // Connecting and reading each wait at most 20000 ms (20 seconds). A stalled server
            // ends in an exception, which gives a null result.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.connect();
            if (urlConnection.getResponseCode() != 200) {
                urlConnection.disconnect();
                return null;
            }
            InputStream inputStream = urlConnection.getInputStream();
            StringBuilder content = new StringBuilder();
            // InputStreamReader here uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            while (line != null) {
                // readLine strips line terminators and none are added back, so the lines are
                // joined directly.
                content.append(line);
                line = reader.readLine();
                if (debugmode) {
                    break;
                }
            }
            return content.toString();
        } catch (Exception e) {
            Log.errorWithException(STRINGS[4], e);
            return null;
        } finally {
            // finally runs on every return, so the connection is disconnected and the reader
            // closed on both success and failure.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            BitmapUtils.closeQuietly(reader);
        }
    }

    protected void showPage(String result) {
        this.activity.findViewById(R.id.progress).setVisibility(View.GONE);
        WebView webView = (WebView) this.activity.findViewById(R.id.web_view);
        // A null from fetchPage means failure. A page is loaded with STRINGS[2] + language +
        // STRINGS[0] + country as its base URL, so relative links resolve against it.
        if (result != null) {
            webView.loadDataWithBaseURL(new StringBuilder().append(STRINGS[2]).append(LocaleManager.getLanguageCode()).append(STRINGS[0]).append(LocaleManager.getCountryCode()).toString(), result, STRINGS[1], STRINGS[3], null);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // With debugMode off, only a null result gets here.
        this.activity.findViewById(R.id.unable_to_connect).setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return fetchPage((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object result) {
        showPage((String) result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.unable_to_connect).setVisibility(View.GONE);
    }

    /**
     * Each char is XORed with a mask picked by its index modulo 5 from five fixed values. The
     * result is interned and passed through GB.StartApp.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static {
        // Filled once at class load, before any task instance reads STRINGS.
        String[] strings = new String[7];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        STRINGS = strings;
    }
}
