/*
 * Writes captured media bytes to a file on a background thread, then decides on the UI thread what
 * happens to the saved file. saveFile writes and closes the file. If a contact is set and
 * preview-after-capture is off, it also imports the file for that contact, and it returns whether
 * every step succeeded. onSaveResult hides the save progress view and then does one of three
 * things: toasts and finishes on failure, shows the preview, or opens the contact picker with the
 * Uri when no contact is set. After the picker step it requests a media scan and finishes the
 * activity.
 */
package com.dalmelin.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ContactPicker;
import com.dalmelin.R;
import com.lanvedor.util.ApplicationException;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveMediaTask extends AsyncTask {
   final File file;
   final byte[] data;
   final boolean appendParam;
   final PhotoSaveCallback activityHolder;
   /**
    * Filled with eleven strings at class load by the static block. Indices 0–2 and 4–7 prefix log
    * messages, 3 and 8 name Uri query parameters, and 9 and 10 are the picker intent's extra key
    * and type.
    */
   private static final String[] decodedStrings = new String[11];

   /**
    * appendParam decides whether the file Uri gets an extra query parameter with an empty value
    * before it is imported or passed on.
    */
   SaveMediaTask(PhotoSaveCallback activityHolder, File file, byte[] data, boolean appendParam) {
      this.activityHolder = activityHolder;
      this.file = file;
      this.data = data;
      this.appendParam = appendParam;
   }

   protected Boolean saveFile(Void... params) {
      boolean saved = true;
      FileOutputStream outputStream = null;

      try {
         outputStream = new FileOutputStream(this.file);
         outputStream.write(this.data);
      } catch (FileNotFoundException notFound) {
         saved = false;
         Log.e(decodedStrings[4] + notFound.getMessage());
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException closeError) {
               saved = false;
               Log.e(decodedStrings[5] + closeError.getMessage());
            }
         }
      } catch (IOException writeError) {
         saved = false;
         Log.e(decodedStrings[0] + writeError.getMessage());
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException closeError) {
               saved = false;
               Log.e(decodedStrings[1] + closeError.getMessage());
            }
         }
      } catch (Throwable failure) {
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException closeError) {
               Log.e(decodedStrings[7] + closeError.getMessage());
            }
         }
         throw failure;
      }

      // A failed write has already closed the stream above
      if (saved && outputStream != null) {
         try {
            outputStream.close();
         } catch (IOException closeError) {
            saved = false;
            Log.e(decodedStrings[2] + closeError.getMessage());
         }
      }

      // The import happens here only with a contact and without preview; in every other case
      // onSaveResult chooses between the preview and the contact picker.
      if (saved && CameraActivity.getContact(this.activityHolder.activity) != null && !CameraActivity.isPreviewAfterCapture(this.activityHolder.activity)) {
         Uri destinationUri = Uri.fromFile(this.file);
         if (this.appendParam) {
            destinationUri = destinationUri.buildUpon().appendQueryParameter(decodedStrings[3], "").build();
         }

         try {
            MediaUtils.importMedia(this.activityHolder.activity, CameraActivity.getContact(this.activityHolder.activity).rawJid, destinationUri);
         } catch (IOException | OutOfMemoryError | ApplicationException | SecurityException importError) {
            // A failed import makes the result false, which leads onSaveResult to toast and
            // finish.
            Log.e(decodedStrings[6] + importError.toString());
            saved = false;
         }
      }

      return saved;
   }

   protected void onSaveResult(Boolean result) {
      int legacy = CameraActivity.branchFlag;

      this.activityHolder.activity.findViewById(R.id.save_progress).setVisibility(View.GONE);
      // On failure the activity finishes after the toast. When branchFlag is non-zero, execution
      // still continues through the steps below.
      if (!result) {
         App.showToastResId(this.activityHolder.activity, R.string.camera_failed, 1);
         this.activityHolder.activity.finish();
         if (legacy == 0) {
            return;
         }
      }

      Uri uri = Uri.fromFile(this.file);
      if (this.appendParam) {
         uri = uri.buildUpon().appendQueryParameter(decodedStrings[8], "").build();
      }

      // In preview-after-capture mode the Uri goes to showPreview. When branchFlag is zero the
      // method returns here without finishing, so the activity stays open.
      if (CameraActivity.isPreviewAfterCapture(this.activityHolder.activity)) {
         CameraActivity.showPreview(this.activityHolder.activity, uri);
         if (legacy == 0) {
            return;
         }
      }

      // Without a contact, the picker is started with the Uri so a recipient can be chosen. With a
      // contact, saveFile has already imported the file.
      if (CameraActivity.getContact(this.activityHolder.activity) == null) {
         Intent pickIntent = new Intent(this.activityHolder.activity.getBaseContext(), ContactPicker.class);
         pickIntent.setType(decodedStrings[10]);
         pickIntent.putExtra(decodedStrings[9], uri);
         this.activityHolder.activity.startActivity(pickIntent);
      }

      // The scanner gets the plain file Uri, without any query parameter.
      MediaUtils.notifyMediaScanner(this.activityHolder.activity, Uri.fromFile(this.file));
      this.activityHolder.activity.finish();
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return saveFile((Void[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      onSaveResult((Boolean) result);
   }

   static {
      // Fills decodedStrings at class load. On each pass the current literal's characters are
      // XOR-ed with a key that repeats every five positions, the result goes through GB.StartApp,
      // and the switch stores it.
      String decrypt = "";
      int index = -1;
      String[] array = decodedStrings;

      decode:
      while (true) {
         char[] chars = decrypt.toCharArray();
         int length = chars.length;

         for (int i = 0; length > i; ++i) {
            char c = chars[i];
            char decryptKey;
            switch (i % 5) {
               case 0:
                  decryptKey = 'p';
                  break;
               case 1:
                  decryptKey = ')';
                  break;
               case 2:
                  decryptKey = 'W';
                  break;
               case 3:
                  decryptKey = '\\';
                  break;
               default:
                  decryptKey = 'S';
                  break;
            }

            chars[i] = (char) (decryptKey ^ c);
         }

         decrypt = new String(chars);
         decrypt = GB.StartApp(decrypt.intern());
         // index starts at -1, so the default branch stores slot 0. Each case then stores the next
         // slot and advances index, and case 9 stores slot 10 and leaves the loop after eleven
         // passes.
         switch (index) {
            case 0:
               array[1] = decrypt;
               decrypt = "";
               index = 1;
               array = decodedStrings;
               break;
            case 1:
               array[2] = decrypt;
               decrypt = "";
               index = 2;
               array = decodedStrings;
               break;
            case 2:
               array[3] = decrypt;
               decrypt = "";
               index = 3;
               array = decodedStrings;
               break;
            case 3:
               array[4] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 4;
               break;
            case 4:
               array[5] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 5;
               break;
            case 5:
               array[6] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 6;
               break;
            case 6:
               array[7] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 7;
               break;
            case 7:
               array[8] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 8;
               break;
            case 8:
               array[9] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 9;
               break;
            case 9:
               array[10] = decrypt;
               array = decodedStrings;
               break decode;
            default:
               array[0] = decrypt;
               array = decodedStrings;
               decrypt = "";
               index = 0;
         }
      }
   }
}
