/*
 * Builds and sends a support report from the FAQ search screen. onPreExecute shows dialog 1 and
 * logs privacy levels and a chat-settings dump. doInBackground runs buildReport, which records
 * storage figures, writes the report body to a temp file, rotates the log and zips the logs.
 * onPostExecute passes the resulting pair to sendReport, which removes the dialog, records a
 * problem code and calls FeedbackReport.sendFeedbackEmail, closing the screen if that returns
 * true. The storage fields are set on the background thread and read on the main thread
 * afterwards.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.Locale;

public class FaqReportTask extends AsyncTask {
    /**
     * Created in the constructor with this task and handed to App.checkExternalStorage2.
     */
    private final LoadCallback listener;
    /**
     * Holds App.getAvailableDataBytes, recorded at the start of buildReport.
     */
    private long startTime;
    /**
     * True only when both the temp file and a kept zip exist.
     */
    private boolean exportSucceeded;
    /**
     * Holds App.getExternalFreeBytes when the external storage check passes; otherwise it keeps
     * its earlier value, 0 unless setElapsedTime stored one.
     */
    private long elapsedTime;
    private String storageState;
    final SearchFAQ faq;
    /**
     * Eleven strings computed at class load. They serve as log prefixes, the preference file name
     * and keys, the dump argument and the oversize-log format.
     */
    private static final String[] strings;

    static {
        // XOR-decode each encoded string in order, then pass it through GB.StartApp
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[11];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            decoded[n] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

    /**
     * Static setter that also returns the stored value, for callers outside the instance.
     */
    static long setElapsedTime(FaqReportTask reportTask, long elapsedTime) {
        reportTask.elapsedTime = elapsedTime;
        return elapsedTime;
    }

    static String getStorageState(FaqReportTask reportTask) {
        return reportTask.storageState;
    }

    protected FaqReportTask(SearchFAQ faq) {
        super();
        this.listener = new UxStateCallback(this);
        this.faq = faq;
    }

    protected Pair buildReport(final Void... array) {
        this.startTime = App.getAvailableDataBytes();
        this.storageState = Environment.getExternalStorageState();
        // Free external bytes are read only if the check passes.
        if (App.checkExternalStorage2(this.listener)) {
            this.elapsedTime = App.getExternalFreeBytes();
        }
        final String build = FeedbackReport.buildReportBody(this.faq, SearchFAQ.getQuery(this.faq), SearchFAQ.getCategory(this.faq), null, true, this.elapsedTime, this.startTime, this.storageState, FeedbackReport.createEmptyMap());
        Log.i(build);
        final File tempFile = FeedbackReport.writeToTempFile(build);
        Log.rotate();
        Log.removeAndGetLogFile();
        File zipLogFiles = FeedbackReport.zipLogFiles(tempFile);
        String logContents = null;
        // With no zip, the log text is sent in place of a file.
        if (zipLogFiles == null) {
            logContents = FeedbackReport.getLogContents();
        }
        else if (zipLogFiles.length() > 5242880L && App.logLevel != 3) {
            logContents = FeedbackReport.getLogContents();
            Log.i(String.format(Locale.ENGLISH, FaqReportTask.strings[10], zipLogFiles.length(), 5242880L, logContents));
            zipLogFiles = null;
        }
        // A dropped or failed zip makes this false, even when log text is being sent instead.
        this.exportSucceeded = (tempFile != null && zipLogFiles != null);
        // first holds the log text or null, and second holds the zip or null; when the zip is
        // kept, first is null.
        return new Pair<String, File>(logContents, zipLogFiles);
    }

    protected void sendReport(final Pair pair) {
        final String justification = (String)pair.first;
        final File attachment = (File)pair.second;
        // Dialog 1 is the progress dialog shown in onPreExecute.
        this.faq.removeDialog(1);
        SearchFAQ.setProblemCode(this.faq, com.lanvedor.fieldstats.ProblemCode.EMAIL_SEND.getCode());
        SearchFAQ.invokeReportStats(this.faq);
        // The screen finishes only when the send call returns true; otherwise it stays open.
        if (FeedbackReport.sendFeedbackEmail(this.faq, SearchFAQ.getQuery(this.faq), SearchFAQ.getUrl(this.faq), SearchFAQ.getDetails(this.faq), SearchFAQ.getCategory(this.faq), justification, attachment, this.elapsedTime, this.startTime, this.storageState, this.exportSucceeded)) {
            this.faq.finish();
        }
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.buildReport((Void[])array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.sendReport((Pair)o);
    }

    @Override
    protected void onPreExecute() {
        this.faq.showDialog(1);
        // The level keys default to 0 and the boolean key to true when they are missing.
        final SharedPreferences sharedPreferences = this.faq.getSharedPreferences(FaqReportTask.strings[9], Context.MODE_PRIVATE);
        Log.i(String.valueOf(FaqReportTask.strings[0]) + SettingsPrivacy.levelName(sharedPreferences.getInt(FaqReportTask.strings[3], 0)));
        Log.i(String.valueOf(FaqReportTask.strings[8]) + SettingsPrivacy.levelName(sharedPreferences.getInt(FaqReportTask.strings[1], 0)));
        Log.i(String.valueOf(FaqReportTask.strings[4]) + SettingsPrivacy.levelName(sharedPreferences.getInt(FaqReportTask.strings[2], 0)));
        Log.i(String.valueOf(FaqReportTask.strings[6]) + sharedPreferences.getBoolean(FaqReportTask.strings[5], true));
        ChatSettingsStore.getInstance(this.faq.getBaseContext()).dump(FaqReportTask.strings[7]);
    }
}
