/*
 * Logs each activity lifecycle step for the whole app through the Application callback interface.
 * A static initializer builds a seven-entry suffix table once, when the class loads. Each callback
 * picks its own entry and passes it, with the activity, to logActivity, which writes the
 * activity's class name followed by that suffix. Activities of either dialog-toast kind are
 * skipped, so only other activities produce log lines.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

   /**
    * Suffix table filled once by the static block. Each callback uses a fixed slot (created uses
    * slot 2, resumed uses slot 6), so reordering the table changes every message.
    */
   private static final String[] strings;

   final App app;

   static {
      // XOR-decodes the string table
      String[] decoded = new String[7];
      // Each of the seven slots goes through the same loop: every char is XORed with a key picked
      // by its index modulo 5, then the result is interned and passed through GB.StartApp before
      // it is stored.
      for (int slot = 0; slot < decoded.length; ++slot) {
         char[] chars = "".toCharArray();
         int length = chars.length;

         for (int index = 0; length > index; ++index) {
            char c = chars[index];
            char key;
            switch (index % 5) {
               case 0:
                  key = 116;
                  break;
               case 1:
                  key = 14;
                  break;
               case 2:
                  key = 76;
                  break;
               case 3:
                  key = 6;
                  break;
               default:
                  key = 14;
            }

            chars[index] = (char)(key ^ c);
         }

         decoded[slot] = GB.StartApp((new String(chars)).intern());
      }
      strings = decoded;
   }

   ActivityLifecycleLogger(App app) {
      this.app = app;
   }

   private void logActivity(Activity activity, String suffix) {
      // Both checks are instanceof, so subclasses of either dialog-toast class are also left out
      // of the log.
      if(!(activity instanceof DialogToastActivity) && !(activity instanceof DialogToastPreferenceActivity)) {
         Log.i(activity.getClass().getName() + suffix);
      }

   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      this.logActivity(activity, strings[2]);
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      this.logActivity(activity, strings[0]);
   }

   @Override
   public void onActivityPaused(Activity activity) {
      this.logActivity(activity, strings[1]);
   }

   @Override
   public void onActivityResumed(Activity activity) {
      this.logActivity(activity, strings[6]);
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      this.logActivity(activity, strings[3]);
   }

   @Override
   public void onActivityStarted(Activity activity) {
      this.logActivity(activity, strings[5]);
   }

   @Override
   public void onActivityStopped(Activity activity) {
      this.logActivity(activity, strings[4]);
   }
}
