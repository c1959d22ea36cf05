/*
 * Imports a media Uri for the camera activity's current contact on a background thread, then
 * reports the outcome on the UI thread. doInBackground calls addToMedia, which returns the caught
 * failure or null on success. onPostExecute hands that value to handleError, which hides the save
 * progress view, shows a toast that matches the failure, and finishes the activity. The owning
 * SendCaptionClickListener supplies the activity, and that activity's contact must be non-null
 * because its rawJid is read without a check.
 */
package com.dalmelin.camera;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.lanvedor.util.ApplicationException;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

class MediaImportTask extends AsyncTask {
   final Uri uri;
   final SendCaptionClickListener owner;
   private static final String logPrefix;

   MediaImportTask(SendCaptionClickListener owner, Uri uri) {
      this.owner = owner;
      this.uri = uri;
   }

   /**
    * Failures are caught and returned rather than thrown, so they reach the UI thread through
    * onPostExecute; OutOfMemoryError is included in the catch.
    */
   protected Throwable addToMedia(Void... nothing) {
      try {
         MediaUtils.importMedia(this.owner.activity, CameraActivity.getContact(this.owner.activity).rawJid, this.uri);
         return null;
      } catch (IOException | OutOfMemoryError | ApplicationException | SecurityException importError) {
         Log.e(logPrefix + importError.getMessage());
         return importError;
      }
   }

   /**
    * A null argument means the import succeeded: no instanceof check matches, so the progress view
    * is hidden and the activity finishes with no toast.
    */
   protected void handleError(Throwable e) {
      int legacy = CameraActivity.branchFlag;

          this.owner.activity.findViewById(R.id.save_progress).setVisibility(View.GONE);
          // When branchFlag is zero, each failure branch finishes and returns. Otherwise control
          // falls through, so a FileNotFoundException also matches the IOException check below.
          if (e instanceof FileNotFoundException) {
             App.showToastResId(this.owner.activity, R.string.camera_failed, 1);
             if (legacy == 0) {
                this.owner.activity.finish();
                return;
             }
          }

          if (e instanceof OutOfMemoryError) {
             App.showToastResId(this.owner.activity, R.string.camera_failed, 1);
             if (legacy == 0) {
                this.owner.activity.finish();
                return;
             }
          }

          if (e instanceof IOException) {
             App.showToastResId(this.owner.activity, R.string.camera_failed, 1);
             if (legacy == 0) {
                this.owner.activity.finish();
                return;
             }
          }

          if (e instanceof ApplicationException) {
             App.showToastResId(this.owner.activity, R.string.camera_failed, 1);
             if (legacy == 0) {
                this.owner.activity.finish();
                return;
             }
          }

          // A permission failure gets its own message, shown as a short toast (duration 0), while
          // the other failures use the long camera_failed toast.
          if (e instanceof SecurityException) {
             App.showToastResId(this.owner.activity, R.string.no_access_permission, 0);
          }

          this.owner.activity.finish();
       }

   @Override
   protected Object doInBackground(Object[] params) {
      // The params are not used; addToMedia reads only the stored owner and uri.
      return addToMedia((Void[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      handleError((Throwable) result);
   }

   static {
      // logPrefix is computed once at class load. Each character is XOR-ed with one of five key
      // characters picked by its index modulo 5, and the result is passed through GB.StartApp.
      String pass = "";
      char[] passChars = pass.toCharArray();
      int passLen = passChars.length;

      for (int j = 0; passLen > j; ++j) {
         char c = passChars[j];
         char decryptKey;
         switch (j % 5) {
            case 0:
               decryptKey = 'Y';
                break;
             case 1:
                decryptKey = '\u001f';
                break;
             case 2:
                decryptKey = '\u001f';
                break;
             case 3:
                decryptKey = '}';
                break;
             default:
                decryptKey = 'F';
          }

         passChars[j] = (char) (decryptKey ^ c);
       }

          pass = new String(passChars);
          logPrefix = GB.StartApp(pass.intern());
    }
}
