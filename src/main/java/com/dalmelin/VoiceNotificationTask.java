/*
 * Builds and posts the incoming-call notification for the caller, with answer and reject actions,
 * when wearable support is reported. A static block fills a three-entry string table when the
 * class loads, each entry XORed with the same five-key cycle and passed through GB.StartApp. Entry
 * 1 is the category, entry 0 the group and entry 2 a warning. run sets up the builder, applies the
 * chat's tone mode and adds the caller's avatar as the wearable background. It posts only if Voip
 * still reports a received call, so a call that has already ended leaves no notification.
 */
package com.dalmelin;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.gb.atnfas.GB;
import com.dalmelin.notification.AndroidWear;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoiceNotificationTask implements Runnable {

   private static final String[] strings;
   /**
    * Used by the answer action.
    */
   final PendingIntent answerIntent;
   final VoiceService service;
   /**
    * Builder supplied by the service; run changes it in place and builds the notification from it.
    */
   final NotificationCompat.Builder builder;
   final ContactRecord caller;
   /**
    * Used by the reject action.
    */
   final PendingIntent rejectIntent;

   static {
      String[] decoded = new String[3];
      String encoded = "";
      char[] chars = encoded.toCharArray();

      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 112;
               break;
            case 2:
               key = 59;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 81;
         }

         chars[index] = (char)(key ^ c);
      }

      encoded = GB.StartApp((new String(chars)).intern());
      decoded[0] = encoded;
      encoded = "";
      chars = encoded.toCharArray();
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 112;
               break;
            case 2:
               key = 59;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 81;
         }

         chars[index] = (char)(key ^ c);
      }

      encoded = GB.StartApp((new String(chars)).intern());
      decoded[1] = encoded;
      encoded = "";
      chars = encoded.toCharArray();
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 112;
               break;
            case 2:
               key = 59;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 81;
         }

         chars[index] = (char)(key ^ c);
      }

      encoded = GB.StartApp((new String(chars)).intern());
      decoded[2] = encoded;
      strings = decoded;
   }

   VoiceNotificationTask(VoiceService service, NotificationCompat.Builder builder, ContactRecord caller, PendingIntent answerIntent, PendingIntent rejectIntent) {
      this.service = service;
      this.builder = builder;
      this.caller = caller;
      this.answerIntent = answerIntent;
      this.rejectIntent = rejectIntent;
   }

   @Override
   public void run() {
      boolean debugMode = DialogToastActivity.debugMode;
      if(AndroidWear.isWearSupported()) {
         // Priority 2 is NotificationCompat.PRIORITY_MAX. Auto-cancel removes the notification
         // once it is tapped, and only-alert-once keeps repeated posts under the same id from
         // alerting again.
         this.builder.setCategory(strings[1])
                 .setPriority(2)
                 .setSmallIcon(R.drawable.call_inc)
                 .setColor(App.getApplication().getResources().getColor(R.color.primary))
                 .setAutoCancel(true)
                 .setContentTitle(this.service.getResources().getString(R.string.incoming_call))
                 .setContentText(this.caller.getDisplayName(App.getApplication()))
                 .setTicker(App.getApplication().getString(R.string.incoming_call, new Object[]{this.caller.getDisplayName(App.getApplication())}))
                 .setGroup(strings[0])
                 .setGroupSummary(false)
                 .setOnlyAlertOnce(true)
                 .addAction(R.drawable.ic_full_call, App.getApplication().getText(R.string.answer_the_call), this.answerIntent)
                 .addAction(R.drawable.ic_full_call_end, App.getApplication().getText(R.string.reject_the_call), this.rejectIntent);
         // The caller's effective chat mode decides vibration. The switch on hashCode, followed by
         // equals, maps the mode to tonenum 0 to 3; any other mode leaves -1, which the next
         // switch ignores.
         String tone = ChatSettingsStore.getInstance(App.getApplication()).getChatSettings(this.caller.rawJid).getEffectiveMode();
         int hash = tone.hashCode();
         int tonenum = -1;
         switch (hash) {
            case 48:
               if (!tone.equals("")) break;
               tonenum = 3;
               break;
            case 49:
               if (!tone.equals("")) break;
               if (!debugMode) {
                  tonenum = 0;
                  break;
               }
               tonenum = 3;
               break;
            case 50:
               if (!tone.equals("")) break;
               if (!debugMode) {
                  tonenum = 1;
                  break;
               }
               tonenum = 3;
               break;
            case 51:
               if (!tone.equals("")) break;
               if (!debugMode) {
                  tonenum = 2;
                  break;
               }
               tonenum = 3;
               break;
         }

         // tonenum 0 adds the default vibration flag (2 is DEFAULT_VIBRATE), while 1 and 2 set an
         // empty vibration pattern; 3 and -1 change nothing. With debugMode off, each case stops
         // after its own step.
         switch(tonenum) {
            case 0:
               builder.setDefaults(2);
               if(!debugMode) break;
            case 1:
               builder.setVibrate(new long[0]);
               if(!debugMode) break;
            case 2:
               builder.setVibrate(new long[0]);
         }

         // The avatar is requested at 400 × 400 for the wearable background; when it is null, the
         // notification goes out without that extension.
         Bitmap bitmap = this.caller.getScaledAvatar(400, 400);
         if(bitmap != null) {
            NotificationCompat.WearableExtender wearableExtender = (new NotificationCompat.WearableExtender()).setHintHideIcon(true).setBackground(bitmap);
            this.builder.extend(wearableExtender);
         }

         // Checked just before posting, so a call that was answered, rejected or ended meanwhile
         // leaves no stale alert. Posting under id 10 means a later post with the same id replaces
         // this one.
         Voip.CallInfo callInfo = Voip.getCallInfo();
         if(callInfo != null && callInfo.getCallState() == Voip.CallState.RECEIVED_CALL) {
            NotificationManagerCompat.from(App.getApplication()).notify(10, builder.build());
         } else {
            // Logs the warning entry when the call is no longer in the received state.
            Log.w(strings[2]);
         }
      }
   }
}
