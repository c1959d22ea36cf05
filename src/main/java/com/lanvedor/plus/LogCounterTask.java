/*
 * Sends a one-off count record in the background. doInBackground casts its parameters to strings
 * and passes them to sendLogCount. sendLogCount builds a JSON object from the network country code
 * and the first argument, sets a trimmed user agent and posts the JSON as a form field to a
 * logcounter.php path. The host depends on manager.currentUrl, which VersionFetchTask sets before
 * each of its requests. Failures are only printed, and onPostExecute does nothing with the result.
 */
package com.lanvedor.plus;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.lanvedor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONObject;

final class LogCounterTask extends AsyncTask {
    private HttpResponse response;
    final WVersionManager manager;

    private LogCounterTask(WVersionManager manager) {
        this.manager = manager;
    }

    LogCounterTask(WVersionManager manager, byte unused) {
        this(manager);
    }

    private Void sendLogCount(String... args) {
        try {
            String country = "";
            // country stays empty when no telephony service is returned; otherwise it is the
            // upper-cased ISO code of the current network.
            TelephonyManager tm = (TelephonyManager) manager.activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                country = tm.getNetworkCountryIso().toUpperCase();
            JSONObject json = new JSONObject();
            json.put("CC", country);
            json.put("file", args[0]);
            HttpClient client = new DefaultHttpClient();
            // Keep only the part of the system agent that follows the Dalvik version
            String userAgent = System.getProperty("http.agent").replace(";", "").replace("Linux U ", "");
            userAgent = userAgent.substring(userAgent.indexOf("Dalvik") + 13, userAgent.length());
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
            String url = manager.baseUrl + "logs/logcounter.php";
            // The count goes to the fallback host whenever the last version-fetch URL lacks
            // PrefsHelper.domain. If currentUrl is still null, the resulting exception is caught
            // below and nothing is sent.
            if (!manager.currentUrl.contains(PrefsHelper.domain))
                url = manager.fallbackUrl + "logs/logcounter.php";
            try {
                HttpPost httpPost = new HttpPost(url);
                // The Referer is the country, the referer string without spaces and the file
                // argument, joined by single spaces, for example "FR name app.apk".
                httpPost.addHeader("Referer", country + " " + manager.activity.getString(R.string.referer).replace(" ", "") + " " + args[0]);
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("json", json.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = client.execute(httpPost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] params) {
        // The cast holds because callers pass a String[] through execute. args[0] must exist, or
        // the outer catch swallows the index error and nothing is posted.
        return sendLogCount((String[]) params);
    }

    protected final void onPostExecute(Object result) {
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
