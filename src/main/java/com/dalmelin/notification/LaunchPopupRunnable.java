/*
 * Decides which popup activity to start for an incoming notification and refreshes the live one.
 * When popups are not allowed, the keyguard restricts input or the screen is off, it chooses
 * between PopupNotification and PopupNotificationLocked from the lock state and mode, and finishes
 * a live instance of the other kind through the shared static sInstance. It then starts the chosen
 * activity and reloads messages. Otherwise, or when sBypassFlag is non-zero, only a visible
 * instance reloads its messages.
 */
package com.dalmelin.notification;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;

final class LaunchPopupRunnable implements Runnable {
   private final Context context;
   private final int mode;
   /**
    * Filled once by the static block; entries 3 and 0 are passed to getSystemService for the
    * keyguard and power managers, and entries 1 and 2 are logged.
    */
   private static final String[] strings;

   LaunchPopupRunnable(Context context, int mode) {
      this.context = context;
      this.mode = mode;
   }

   // Decodes the string table used by this class.
   static {
      String[] encoded = {"", "", "", ""};
      String[] decoded = new String[4];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; pos++) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 67;
               break;
            case 1:
               key = 87;
               break;
            case 2:
               key = 45;
               break;
            case 3:
               key = 15;
               break;
            default:
               key = 22;
            }

            // The key cycles with the position, e.g. position 7 uses the case for 7 % 5 = 2,
            // namely 45.
            chars[pos] = (char)(key ^ chars[pos]);
         }

         decoded[index] = GB.StartApp(new String(chars).intern());
      }

      strings = decoded;
   }

   @Override
   public void run() {
      KeyguardManager keyguardManager = (KeyguardManager)this.context.getSystemService(strings[3]);
      PowerManager powerManager = (PowerManager)this.context.getSystemService(strings[0]);
      // The launch branch is entered when popups are disallowed, input is keyguard-restricted, or
      // the screen is off.
      if(!App.isPopupAllowed() || keyguardManager.inKeyguardRestrictedInputMode() || !powerManager.isScreenOn()) {
         Log.i(strings[1]);
         Intent intent;
         // An unlocked lit screen, or any mode other than 2 and 3, keeps the normal popup; mode 2
         // or 3 with a locked or dark screen goes to the locked popup.
         if(!keyguardManager.inKeyguardRestrictedInputMode() && powerManager.isScreenOn() || this.mode != 2 && this.mode != 3) {
            // The normal popup is started only when popups are disallowed and the mode is not 3; a
            // live locked popup is finished first, so both kinds are not open together.
            if(!App.isPopupAllowed() && this.mode != 3) {
               if(PopupNotification.sInstance != null && PopupNotification.sInstance instanceof PopupNotificationLocked) {
                  PopupNotification.sInstance.finish();
                  PopupNotification.sInstance = null;
               }

               intent = new Intent(this.context, PopupNotification.class);
            } else {
               // Nothing to start, e.g. popups are allowed but the screen is locked in mode 1; an
               // existing instance is still reloaded below.
               intent = null;
            }
         } else {
            // Locked or dark screen: only the lock-screen popup may stay open.
            if(PopupNotification.sInstance != null && !(PopupNotification.sInstance instanceof PopupNotificationLocked)) {
               PopupNotification.sInstance.finish();
               PopupNotification.sInstance = null;
            }

            intent = new Intent(this.context, PopupNotificationLocked.class);
         }

         if(intent != null) {
            // NEW_TASK is required to start an activity from a Context that is not an activity;
            // NO_USER_ACTION marks the launch as not user initiated.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.context.startActivity(intent);
         }

         if(PopupNotification.sInstance != null) {
            PopupNotification.sInstance.reloadMessages();
         }

         // With sBypassFlag zero the launch path ends here, so the visibility check below runs
         // only when the launch branch was skipped.
         if(PopupNotification.sBypassFlag == 0) {
            return;
         }
      }

      // Reached when popups are allowed on an unlocked lit screen: only an already visible popup
      // is refreshed.
      if(PopupNotification.sInstance != null && PopupNotification.sInstance.isVisible()) {
         Log.i(strings[2]);
         PopupNotification.sInstance.reloadMessages();
      }

   }
}
