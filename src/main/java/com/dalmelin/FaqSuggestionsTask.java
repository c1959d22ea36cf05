/*
 * Looks up FAQ suggestions for a problem description before a report is sent. onPreExecute shows
 * dialog 2 and captures the description on the UI thread; the background step sends it with
 * language and country codes as an HTTP query and parses the reply into faqResults; onPostExecute
 * reads that array. If it holds entries, their fields and the attachments go to SearchFAQ and the
 * activity finishes. Otherwise, or on any exception, the activity's FAQ task reference is cleared
 * and its submit task is started.
 */
package com.dalmelin;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.BitmapUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FaqSuggestionsTask extends AsyncTask {
    /**
     * Twelve-entry string table, filled once by the static block below and read by index for query
     * keys, JSON keys and log text.
     */
    private static final String[] STRINGS;
    /**
     * Written only by the background step and read in showResults; it stays null if the request or
     * parsing throws, which sends the flow to the submit task.
     */
    private JSONArray faqResults;
    /**
     * Captured in onPreExecute so the background thread never reads the view.
     */
    private String description;
    final DescribeProblemActivity activity;

    protected FaqSuggestionsTask(DescribeProblemActivity activity) {
        this.activity = activity;
    }

    protected Void fetchSuggestions(Void... params) {
        boolean debugMode = DialogToastActivity.debugMode;
        BufferedReader reader = null;
        try {
            // Four name/value pairs: a fixed pair, the language code, the country code and the
            // trimmed description.
            ArrayList<BasicNameValuePair> query = new ArrayList<>();
            query.add(new BasicNameValuePair(STRINGS[5], STRINGS[7]));
            query.add(new BasicNameValuePair(STRINGS[10], LocaleManager.getLanguageCode()));
            query.add(new BasicNameValuePair(STRINGS[8], LocaleManager.getCountryCode()));
            query.add(new BasicNameValuePair(STRINGS[4], this.description));

            // URLEncodedUtils.format joins the pairs into an encoded query string, using
            // STRINGS[9] as the charset, and appends it to the base address in STRINGS[6].
            URLConnection connection = new URL(STRINGS[6] + URLEncodedUtils.format(query, STRINGS[9]))
                    .openConnection();
            // Each timeout is 30000 ms, so a stalled connect or read fails after 30 seconds and
            // lands in the catch block.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            InputStream inputStream = connection.getInputStream();
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // Lines are concatenated without separators, so the response is treated as one JSON
            // text.
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
                if (debugMode) {
                    break;
                }
            }

            String response = builder.toString();
            if (TextUtils.isEmpty(response)) {
                this.faqResults = new JSONArray();
                if (!debugMode) {
                    return null;
                }
            }
            // JSONArray throws if the body is not a JSON array; the catch logs it and faqResults
            // keeps its previous value.
            this.faqResults = new JSONArray(response);
        } catch (Exception e) {
            // Errors are logged, not rethrown, so onPostExecute still runs and falls back to
            // submitting the report.
            Log.errorWithException(STRINGS[11], e);
        } finally {
            // The reader is closed on every path, including when the connection throws before it
            // is created.
            BitmapUtils.closeQuietly(reader);
        }
        return null;
    }

    protected void showResults(Void result) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Dismisses the progress dialog shown in onPreExecute, whether suggestions were found or
        // not.
        this.activity.removeDialog(2);

        try {
            if (this.faqResults != null) {
                int count = this.faqResults.length();
                Log.logInfo(STRINGS[2] + count);
                // An empty array, such as the one set for an empty response, skips straight to the
                // submit path.
                if (count > 0) {
                    // Three parallel lists are sized to the result count; entry i of each list
                    // comes from the same JSON object.
                    ArrayList<String> primaryValues = new ArrayList<>(count);
                    ArrayList<String> secondaryValues = new ArrayList<>(count);
                    ArrayList<String> tertiaryValues = new ArrayList<>(count);
                    int index = 0;
                    while (index < count) {
                        // optJSONObject returns null for a non-object entry, and getString throws
                        // when a key is missing; both end in the catch and the submit path.
                        JSONObject item = this.faqResults.optJSONObject(index);
                        primaryValues.add(item.getString(STRINGS[3]));
                        secondaryValues.add(item.getString(STRINGS[0]));
                        tertiaryValues.add(item.getString(STRINGS[1]));
                        index++;
                        if (debugMode) {
                            break;
                        }
                    }

                    // Null slots in the activity's attachment array are dropped, so only real URIs
                    // are passed on.
                    ArrayList<Uri> attachments = new ArrayList<>();
                    Uri[] uris = DescribeProblemActivity.getAttachmentUris(this.activity);
                    int uriCount = uris.length;
                    int uriIndex = 0;
                    while (uriIndex < uriCount) {
                        Uri uri = uris[uriIndex];
                        if (uri != null) {
                            attachments.add(uri);
                        }
                        uriIndex++;
                        if (debugMode) {
                            break;
                        }
                    }

                    // SearchFAQ receives the description as it is now in the view, not the copy
                    // sent to the server, along with the count and the three lists.
                    SearchFAQ.start(this.activity, DescribeProblemActivity.getTopic(this.activity),
                            DescribeProblemActivity.getDescriptionView(this.activity).getText().toString().trim(),
                            attachments, DescribeProblemActivity.getExtraInfo(this.activity), count,
                            primaryValues, secondaryValues, tertiaryValues);
                    // Returning here skips the submit task, so the report is sent only from the
                    // FAQ screen.
                    this.activity.finish();
                    return;
                }
            }
        } catch (Exception e) {
            // A parse or launch failure is logged and then treated the same as having no
            // suggestions.
            Log.errorException(e);
        }

        // No suggestions to show: continue with sending the problem report.
        DescribeProblemActivity.setFaqTask(this.activity, (FaqSuggestionsTask) null);
        // The submit task is run through AsyncExecutors with no arguments, after the FAQ reference
        // is cleared.
        AsyncExecutors.executeTask(DescribeProblemActivity.getSubmitTask(this.activity), new Void[0]);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchSuggestions((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResults((Void) o);
    }

    @Override
    protected void onPreExecute() {
        this.activity.showDialog(2);
        // Runs on the UI thread before the background step, so the captured text is what gets
        // sent.
        this.description = DescribeProblemActivity.getDescriptionView(this.activity).getText().toString().trim();
    }

    // Decodes the string table used by this task.
    static {
        // Each pass XORs the current encoded string with a five-value key cycle, passes the result
        // through GB.StartApp and stores it; step then moves the write index from 0 to 11 in
        // order.
        String[] values = new String[12];
        String encoded = "";
        int step = -1;
        int index = 0;

        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key depends only on the character's position modulo 5, so positions 0, 5, 10
                // and so on share the first key.
                switch (pos % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 59;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }

            // Interning makes equal decoded strings share a single instance.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    values[index] = decoded;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    values[index] = decoded;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                case 2:
                    values[index] = decoded;
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                case 3:
                    values[index] = decoded;
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    values[index] = decoded;
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue;
                case 5:
                    values[index] = decoded;
                    index = 7;
                    encoded = "";
                    step = 6;
                    continue;
                case 6:
                    values[index] = decoded;
                    index = 8;
                    encoded = "";
                    step = 7;
                    continue;
                case 7:
                    values[index] = decoded;
                    index = 9;
                    encoded = "";
                    step = 8;
                    continue;
                case 8:
                    values[index] = decoded;
                    index = 10;
                    encoded = "";
                    step = 9;
                    continue;
                case 9:
                    values[index] = decoded;
                    index = 11;
                    encoded = "";
                    step = 10;
                    continue;
                case 10:
                    // Step 10 writes the last slot, index 11, and breaks out of the loop; every
                    // earlier step sets the next index and continues.
                    values[index] = decoded;
                    break;
                default:
                    // The first pass, with step -1, fills index 0 and starts the sequence at index
                    // 1.
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
            }
            break;
        }
        STRINGS = values;
    }
}
