/*
 * Schedules and cancels an alarm set 15 seconds ahead in elapsed realtime that fires a broadcast
 * whose action and package come from the static strings table. scheduleTimeoutAlarm picks the most
 * precise AlarmManager call the running SDK offers, and cancelTimeoutAlarm removes a pending alarm
 * built from the same intent. register listens for the action in strings[4] and requires senders
 * to hold the permission named by strings[5]. On receipt, unless App.connectionState2 is 1, the
 * state is set to 3 and App.resetState is called.
 */
package com.dalmelin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class AvailabilityTimeoutAlarmBroadcastReceiver extends BroadcastReceiver {
   private static final String[] strings;

   /**
    * Schedule and cancel both build their intent here, so the two PendingIntents share action,
    * package and request code 0; if the intents differed, cancel would not match the scheduled
    * alarm.
    */
   private Intent createTimeoutIntent() {
      return (new Intent(strings[1])).setPackage(strings[0]);
   }

   void cancelTimeoutAlarm(Context context) {
      // The alarm is cancelled only when getBroadcast returns a non-null PendingIntent.
      PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, this.createTimeoutIntent(), 536870912);
      if(alarmIntent != null) {
         ((AlarmManager)context.getSystemService(strings[6])).cancel(alarmIntent);
      }

   }

   void scheduleTimeoutAlarm(Context context) {
      boolean debug = DialogToastActivity.debugMode;
      // The trigger time is elapsed realtime plus 15000 ms; at 1000000 ms since boot, the alarm is
      // set for 1015000.
      long triggerAtTimeMs = SystemClock.elapsedRealtime() + 15000L;
      PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, this.createTimeoutIntent(), 0);
      AlarmManager am = (AlarmManager)context.getSystemService(strings[2]);
      // With debugMode false, SDK 23 and up uses setExactAndAllowWhileIdle, 19 to 22 uses
      // setExact, and older versions use set; each branch returns after its call.
      if(Build.VERSION.SDK_INT >= 23) {
         am.setExactAndAllowWhileIdle(2, triggerAtTimeMs, alarmIntent);
         if(!debug) {
            return;
         }
      }

      if(Build.VERSION.SDK_INT >= 19) {
         am.setExact(2, triggerAtTimeMs, alarmIntent);
         if(!debug) {
            return;
         }
      }

      am.set(2, triggerAtTimeMs, alarmIntent);
   }

   public void register(Context context) {
      context.registerReceiver(this, new IntentFilter(strings[4]), strings[5], null);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // strings[3] is logged on every broadcast, before the state is checked.
      Log.i(strings[3]);
      // State 1 is left as it is; any other value is set to 3 first, and App.resetState runs after
      // that.
      if(App.connectionState2 != 1) {
         App.connectionState2 = 3;
         App.resetState();
      }

   }

   static {
      String[] table = new String[7];
      String encoded = "";
      int step = -1;
      int index = 0;

      // each entry is unmasked with a five-value key and passed through GB.StartApp
      while(true) {
         // Seven passes: steps -1 through 5 write indices 0 to 6 in order, and the last pass
         // publishes the table to strings and exits.
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 38;
               break;
            case 1:
               key = 45;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 79;
               break;
            default:
               key = 12;
            }

            chars[pos] = (char)(key ^ c);
         }

         String value = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            table[index] = value;
            encoded = "";
            index = 2;
            step = 1;
            continue;
         case 1:
            table[index] = value;
            encoded = "";
            index = 3;
            step = 2;
            continue;
         case 2:
            table[index] = value;
            encoded = "";
            index = 4;
            step = 3;
            continue;
         case 3:
            table[index] = value;
            index = 5;
            encoded = "";
            step = 4;
            continue;
         case 4:
            table[index] = value;
            index = 6;
            encoded = "";
            step = 5;
            continue;
         case 5:
            table[index] = value;
            strings = table;
            break;
         default:
            table[index] = value;
            encoded = "";
            index = 1;
            step = 0;
            continue;
         }

         break;
      }
   }
}
