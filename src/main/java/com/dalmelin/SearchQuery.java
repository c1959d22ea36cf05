package com.dalmelin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One web image search, read a page at a time from the image search service. The service is the one the setting
 * {@code dalmelin.imagesearch.url} names: {@code GET <url>?q=<query>&offset=<n>} answers
 * {@code {"results": [{"thumbnail": ..., "url": ..., "size": ...}], "more": true|false}}.
 */
class SearchQuery {
    static final String URL_SETTING = "dalmelin.imagesearch.url";
    private static final int TIMEOUT_MS = 15000;

    private final String query;
    private int offset;
    private boolean more = true;

    SearchQuery(String query) {
        this.query = query;
    }

    String getQuery() {
        return this.query;
    }

    boolean hasMore() {
        return this.more;
    }

    /** The next page of pictures found (empty once there are no more). */
    List fetchNextPage() throws IOException, JSONException {
        ArrayList page = new ArrayList();
        if (!this.more) {
            return page;
        }
        String service = System.getProperty(URL_SETTING);
        if (service == null) {
            throw new IOException("no image search service is set");
        }
        URL url = new URL(service + "?q=" + URLEncoder.encode(this.query, "UTF-8") + "&offset=" + this.offset);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("image search answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            JSONArray results = answer.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                page.add(new PhoneKey(result.getString("thumbnail"), result.getString("url"), result.optInt("size")));
            }
            this.offset += results.length();
            this.more = answer.optBoolean("more") && results.length() > 0;
            return page;
        } finally {
            connection.disconnect();
        }
    }
}
