/*
 * Sends a problem report from a DescribeProblemActivity as an AsyncTask. onPreExecute shows dialog
 * 1 and logs privacy levels and chat settings. The background step measures storage, writes a
 * report file, rotates the log and zips the logs. onPostExecute removes the dialog, gathers
 * attachment URIs, logs a support event, passes everything to FeedbackReport.sendFeedbackEmail and
 * finishes the activity. Figures measured in the background are kept in fields so the main-thread
 * step can pass them on, and log labels and preference keys come from a 14-entry static table.
 */
package com.dalmelin;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.SupportActionType;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SendProblemReportTask extends AsyncTask {
   private static final String[] strings;
   /**
    * External free bytes, or -2 when the storage state is neither accepted value or debugMode is
    * set.
    */
   private long availableSpace;
   /**
    * True only when both the report file and the log archive remain after the size check.
    */
   private boolean attachmentReady;
   /**
    * Holds App.getAvailableDataBytes(), which is read first in buildReport.
    */
   private long startedAt;
   final DescribeProblemActivity activity;
   private String storageState;

   protected SendProblemReportTask(DescribeProblemActivity activity) {
      this.activity = activity;
   }

   /**
    * Runs on the worker thread and returns a Pair of inline log text and archive file. The archive
    * is set when it exists and passes the size rule; otherwise the text comes from getLogContents.
    */
   protected Pair buildReport(Void[] params) {
      this.startedAt = App.getAvailableDataBytes();
      this.storageState = Environment.getExternalStorageState();
      // Breaking out keeps the measured free space. Falling out of the if, for another storage
      // state or in debug mode, sets -2 and logs the state.
      storageCheck: {
         if(strings[12].equals(this.storageState) || strings[10].equals(this.storageState)) {
            this.availableSpace = App.getExternalFreeBytes();
            if(!DialogToastActivity.debugMode) {
               break storageCheck;
            }
         }

         this.availableSpace = -2L;
         Log.i(strings[13] + this.storageState);
      }

      String report = FeedbackReport.buildReportBody(this.activity, DescribeProblemActivity.getTopic(this.activity), DescribeProblemActivity.getExtraInfo(this.activity), null, true, this.availableSpace, this.startedAt, this.storageState, FeedbackReport.createEmptyMap());
      Log.i(report);
      File reportFile = FeedbackReport.writeToTempFile(report);
      Log.rotate();
      Log.removeAndGetLogFile();
      File logArchive = FeedbackReport.zipLogFiles(reportFile);
      String logContents;
      if(logArchive == null) {
         logContents = FeedbackReport.getLogContents();
      } else if(logArchive.length() > 5242880L && App.logLevel != 3) {
         // Archives over 5 MB are not attached unless the log level is 3.
         logContents = FeedbackReport.getLogContents();
         // 5242880 is 5 × 1024 × 1024. For example, a 6000000-byte archive at log level 2 takes
         // this branch and is replaced by inline text, while the same archive at level 3 is still
         // attached.
         Log.i(String.format(Locale.ENGLISH, strings[11], Long.valueOf(logArchive.length()), Long.valueOf(5242880L), logContents));
         logArchive = null;
      } else {
         logContents = null;
      }

      // A null reportFile or a dropped archive both leave this false.
      this.attachmentReady = reportFile != null && logArchive != null;
      return new Pair(logContents, logArchive);
   }

   /**
    * Runs on the main thread with the Pair built by buildReport.
    */
   protected void sendReport(Pair result) {
      boolean debug = DialogToastActivity.debugMode;
      String logContents = (String)result.first;
      File logArchive = (File)result.second;
      // Dismisses the progress dialog shown in onPreExecute.
      this.activity.removeDialog(1);
      ArrayList attachments = new ArrayList();
      Uri[] uris = DescribeProblemActivity.getAttachmentUris(this.activity);
      int length = uris.length;
      int i = 0;

      // Null URIs are skipped; in debug mode the loop stops after the first slot, so at most one
      // attachment is added.
      while(i < length) {
         Uri uri = uris[i];
         if(uri != null) {
            attachments.add(uri);
         }

         i += 1;
         if(debug) {
            break;
         }
      }

      // The exit state is set to the email-send code before the event is logged, so the logged
      // event carries it.
      DescribeProblemActivity.getSupportEvent(this.activity).exitState = (double)SupportActionType.EMAIL_SEND.getCode();
      DescribeProblemActivity target = this.activity;
      FieldStatsLogger.logPlatformCode(target, DescribeProblemActivity.getSupportEvent(target));
      DescribeProblemActivity host = this.activity;
      String topic = DescribeProblemActivity.getTopic(this.activity);
      String description = DescribeProblemActivity.getDescriptionView(this.activity).getText().toString().trim();
      String extraInfo = DescribeProblemActivity.getExtraInfo(this.activity);
      FeedbackReport.sendFeedbackEmail(host, topic, description, attachments, extraInfo, logContents, logArchive, this.availableSpace, this.startedAt, this.storageState, this.attachmentReady);
      // Clears the activity's reference to this task before the activity finishes.
      DescribeProblemActivity.setSendReportTask(this.activity, null);
      this.activity.finish();
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.buildReport((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.sendReport((Pair)result);
   }

   @Override
   protected void onPreExecute() {
      // Dialog 1 stays up until sendReport removes it.
      this.activity.showDialog(1);
      // Mode 0 is private; each level defaults to 0 when unset, and the boolean defaults to true.
      SharedPreferences prefs = this.activity.getSharedPreferences(strings[5], 0);
      Log.i(strings[4] + SettingsPrivacy.levelName(prefs.getInt(strings[2], 0)));
      Log.i(strings[1] + SettingsPrivacy.levelName(prefs.getInt(strings[6], 0)));
      Log.i(strings[0] + SettingsPrivacy.levelName(prefs.getInt(strings[7], 0)));
      Log.i(strings[8] + prefs.getBoolean(strings[9], true));
      ChatSettingsStore.getInstance(this.activity.getBaseContext()).dump(strings[3]);
   }

   // Decodes the obfuscated string table.
   static {
      // Keys 37, 122, 14, 76, 50 by position modulo 5. The default branch fills slot 0, states 0
      // to 11 fill slots 1 to 12, and state 12 fills slot 13 and publishes the table.
      String encoded = "";
      String[] table = new String[14];
      int state = -1;
      String[] result = table;
      int index = 0;

      loop:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char c = chars[i];
            byte key;
            switch(i % 5) {
            case 0:
               key = 37;
               break;
            case 1:
               key = 122;
               break;
            case 2:
               key = 14;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 50;
            }

            chars[i] = (char)(c ^ key);
         }

         String decoded = (new String(chars)).intern();
         switch(state) {
         case 0:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 1;
            index = 2;
            table = result;
            break;
         case 1:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 2;
            index = 3;
            table = result;
            break;
         case 2:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 3;
            index = 4;
            table = result;
            break;
         case 3:
            table[index] = GB.StartApp(decoded);
            index = 5;
            table = result;
            encoded = "";
            state = 4;
            break;
         case 4:
            table[index] = GB.StartApp(decoded);
            index = 6;
            encoded = "";
            state = 5;
            table = result;
            break;
         case 5:
            table[index] = GB.StartApp(decoded);
            index = 7;
            encoded = "";
            state = 6;
            table = result;
            break;
         case 6:
            table[index] = GB.StartApp(decoded);
            index = 8;
            encoded = "";
            state = 7;
            table = result;
            break;
         case 7:
            table[index] = GB.StartApp(decoded);
            index = 9;
            encoded = "";
            state = 8;
            table = result;
            break;
         case 8:
            table[index] = GB.StartApp(decoded);
            index = 10;
            encoded = "";
            state = 9;
            table = result;
            break;
         case 9:
            table[index] = GB.StartApp(decoded);
            index = 11;
            encoded = "";
            state = 10;
            table = result;
            break;
         case 10:
            table[index] = GB.StartApp(decoded);
            index = 12;
            encoded = "";
            state = 11;
            table = result;
            break;
         case 11:
            table[index] = GB.StartApp(decoded);
            index = 13;
            encoded = "";
            state = 12;
            table = result;
            break;
         case 12:
            table[index] = GB.StartApp(decoded);
            strings = result;
            break loop;
         default:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            index = 1;
            table = result;
            state = 0;
         }
      }
   }
}
