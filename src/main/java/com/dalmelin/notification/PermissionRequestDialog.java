/*
 * A VoiceNoteRecorder subclass for the popup notification screen that links recording to the app
 * and blocks recording until storage and microphone permissions are held. startRecording prepares
 * the app and stops any active message playback, then calls the superclass. onStartRecording calls
 * PopupNotification.sendMessageOf on the popup. stopRecording refreshes the current chat's
 * notification only when the recording was sent. isCanStartRecording checks both permissions and,
 * if either is missing, shows a RequestPermissionsDialogFragment set up for exactly that
 * combination and refuses to start. Every bundle key and permission name comes from
 * permissionTexts, a 25-entry table filled once by the static initializer.
 */
package com.dalmelin.notification;

import android.app.Activity;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LifecycleListener;
import com.dalmelin.MessageAudioPlayer;
import com.dalmelin.R;
import com.dalmelin.RequestPermissionsDialogFragment;
import com.dalmelin.VoiceNoteRecorder;

class PermissionRequestDialog extends VoiceNoteRecorder {
   /**
    * Table of 25 strings read only at fixed positions; the static initializer fills slots 0
    * through 24 in order before the table is published.
    */
   private static final String[] permissionTexts;
   final PopupNotification notification;

   PermissionRequestDialog(PopupNotification notification, Activity activity, LifecycleListener listener) {
      super(activity, listener);
      this.notification = notification;
   }

   @Override
   public void stopRecording(boolean sent) {
      // The superclass finishes first; only a sent recording calls App.updateNotification for the
      // popup's current chat, with arguments false and true.
      super.stopRecording(sent);
      if (sent) {
         App.updateNotification(PopupNotification.getCurrentChat(this.notification), false, true);
      }

   }

   @Override
   public void startRecording() {
      // App preparation and App stopping active message playback both complete before
      // super.startRecording runs.
      App.prepareForRecording();
      MessageAudioPlayer.stopActive();
      super.startRecording();
   }

   @Override
   public void onStartRecording() {
      PopupNotification.sendMessageOf(this.notification);
   }

   @Override
   protected boolean isCanStartRecording() {
      // Returns true only when storage permissions are held and the check on table entry 22
      // returns 0; otherwise it shows the permission dialog and returns false.
      boolean canStart = true;
      int bypassFlag = PopupNotification.sBypassFlag;
      boolean needsStorage;
      if (!App.hasStoragePermissions()) {
         needsStorage = true;
      } else {
         needsStorage = false;
      }

      boolean needsMic;
      // Any nonzero result from checkPermission counts as not granted.
      if (App.checkPermission(this.notification, permissionTexts[22]) != 0) {
         needsMic = true;
      } else {
         needsMic = false;
      }

      if (needsMic || needsStorage) {
         RequestPermissionsDialogFragment fragment = new RequestPermissionsDialogFragment();
         Bundle arguments = new Bundle();
         fill: {
            // When the shared flag is zero, the three blocks are mutually exclusive: both missing,
            // storage only, mic only; each labeled break leaves fill so later blocks cannot
            // overwrite the keys. Example: mic granted, storage missing skips the first block,
            // fills the storage-only keys and breaks.
            if (needsMic && needsStorage) {
               // Both missing: three icons in the order mic, plus, storage, three permission
               // names, and four message resources for the normal and locked-screen versions of
               // the request and explanation.
               arguments.putIntArray(permissionTexts[20], new int[]{R.drawable.permission_mic, R.drawable.permission_plus, R.drawable.permission_storage});
               arguments.putStringArray(permissionTexts[18], new String[]{permissionTexts[1], permissionTexts[4], permissionTexts[13]});
               arguments.putInt(permissionTexts[7], R.string.permission_storage_mic_on_audio_msg_request);
               arguments.putInt(permissionTexts[9], R.string.permission_storage_mic_on_audio_msg);
               arguments.putInt(permissionTexts[10], R.string.permission_storage_mic_on_audio_msg_locked_screen_request);
               arguments.putInt(permissionTexts[19], R.string.permission_storage_mic_on_audio_msg_locked_screen);
               if (bypassFlag == 0) {
                  break fill;
               }
            }

            if (needsStorage) {
               // Storage only: a single storage icon, two permission names from entries 21 and 15,
               // and the four storage write-access messages.
               arguments.putIntArray(permissionTexts[0], new int[]{R.drawable.permission_storage});
               arguments.putStringArray(permissionTexts[23], new String[]{permissionTexts[21], permissionTexts[15]});
               arguments.putInt(permissionTexts[6], R.string.permission_storage_need_write_access_on_record_audio_request);
               arguments.putInt(permissionTexts[2], R.string.permission_storage_need_write_access_on_record_audio);
               arguments.putInt(permissionTexts[8], R.string.permission_storage_need_write_access_on_record_audio_locked_screen_request);
               arguments.putInt(permissionTexts[5], R.string.permission_storage_need_write_access_on_record_audio_locked_screen);
               if (bypassFlag == 0) {
                  break fill;
               }
            }

            // Mic only, reached when storage is granted and the mic check failed: one icon and one
            // permission name; the last two resources are the popup push-to-talk messages, normal
            // and screen locked.
            arguments.putIntArray(permissionTexts[24], new int[]{R.drawable.permission_mic});
            arguments.putStringArray(permissionTexts[3], new String[]{permissionTexts[17]});
            arguments.putInt(permissionTexts[16], R.string.permission_mic_access_on_audio_msg_request);
            arguments.putInt(permissionTexts[11], R.string.permission_mic_access_on_audio_msg);
            arguments.putInt(permissionTexts[12], R.string.permission_unable_to_start_ptt_in_popup);
            arguments.putInt(permissionTexts[14], R.string.permission_unable_to_start_ptt_in_popup_screen_locked);
         }

         // The fragment is shown on the popup's support fragment manager under
         // PopupNotification.getTag(), and canStart becomes false so the dialog takes the place of
         // recording.
         fragment.setArguments(arguments);
         fragment.show(this.notification.getSupportFragmentManager(), PopupNotification.getTag());
         canStart = false;
      }

      return canStart;
   }

   static {
      // Each pass XORs the current encoded string's characters with a key picked by position
      // modulo 5, runs the result through GB.StartApp, interns it and stores it at texts[index].
      // step starts at -1, so the first pass takes the default branch and writes slot 0; each case
      // k then writes slot k + 1 and advances step, and case 23 writes slot 24. That makes exactly
      // 25 passes, one per slot.
      String[] texts = new String[25];
      String encoded = "";
      int step = -1;
      // result and texts are one array; every branch reassigns texts = result, so every write
      // lands in the array that is later published.
      String[] result = texts;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char current = chars[pos];
            char key;
            switch(pos % 5) {
            case 0:
               key = '@';
               break;
            case 1:
               key = 11;
               break;
            case 2:
               key = 't';
               break;
            case 3:
               key = '8';
               break;
            default:
               key = '/';
            }

            chars[pos] = (char)(current ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            texts[index] = decoded;
            step = 1;
            index = 2;
            texts = result;
            encoded = "";
            continue;
         case 1:
            texts[index] = decoded;
            step = 2;
            index = 3;
            texts = result;
            encoded = "";
            continue;
         case 2:
            texts[index] = decoded;
            step = 3;
            index = 4;
            texts = result;
            encoded = "";
            continue;
         case 3:
            texts[index] = decoded;
            step = 4;
            index = 5;
            texts = result;
            encoded = "";
            continue;
         case 4:
            texts[index] = decoded;
            step = 5;
            index = 6;
            texts = result;
            encoded = "";
            continue;
         case 5:
            texts[index] = decoded;
            step = 6;
            index = 7;
            texts = result;
            encoded = "";
            continue;
         case 6:
            texts[index] = decoded;
            step = 7;
            index = 8;
            texts = result;
            encoded = "";
            continue;
         case 7:
            texts[index] = decoded;
            step = 8;
            index = 9;
            texts = result;
            encoded = "";
            continue;
         case 8:
            texts[index] = decoded;
            step = 9;
            index = 10;
            texts = result;
            encoded = "";
            continue;
         case 9:
            texts[index] = decoded;
            step = 10;
            index = 11;
            texts = result;
            encoded = "";
            continue;
         case 10:
            texts[index] = decoded;
            step = 11;
            index = 12;
            texts = result;
            encoded = "";
            continue;
         case 11:
            texts[index] = decoded;
            step = 12;
            index = 13;
            texts = result;
            encoded = "";
            continue;
         case 12:
            texts[index] = decoded;
            step = 13;
            index = 14;
            texts = result;
            encoded = "";
            continue;
         case 13:
            texts[index] = decoded;
            step = 14;
            index = 15;
            texts = result;
            encoded = "";
            continue;
         case 14:
            texts[index] = decoded;
            step = 15;
            index = 16;
            texts = result;
            encoded = "";
            continue;
         case 15:
            texts[index] = decoded;
            step = 16;
            index = 17;
            texts = result;
            encoded = "";
            continue;
         case 16:
            texts[index] = decoded;
            step = 17;
            index = 18;
            texts = result;
            encoded = "";
            continue;
         case 17:
            texts[index] = decoded;
            step = 18;
            index = 19;
            texts = result;
            encoded = "";
            continue;
         case 18:
            texts[index] = decoded;
            step = 19;
            index = 20;
            texts = result;
            encoded = "";
            continue;
         case 19:
            texts[index] = decoded;
            step = 20;
            index = 21;
            texts = result;
            encoded = "";
            continue;
         case 20:
            texts[index] = decoded;
            step = 21;
            index = 22;
            texts = result;
            encoded = "";
            continue;
         case 21:
            texts[index] = decoded;
            step = 22;
            index = 23;
            texts = result;
            encoded = "";
            continue;
         case 22:
            texts[index] = decoded;
            step = 23;
            index = 24;
            texts = result;
            encoded = "";
            continue;
         case 23:
            texts[index] = decoded;
            // Assigned only after all 25 slots are written, which keeps the single assignment that
            // a static final field requires.
            permissionTexts = result;
            break;
         default:
            texts[index] = decoded;
            step = 0;
            index = 1;
            texts = result;
            encoded = "";
            continue;
         }
         // Reached only from case 23, whose break exits just the switch; this break then ends the
         // loop.
         break;
      }
   }
}
