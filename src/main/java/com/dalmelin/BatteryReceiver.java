/*
 * Turns system broadcasts into sticky EventBus events: a TransferProgress built from the intent
 * for one action, and a BooleanValue holding PowerManager.isPowerSaveMode for another. register
 * adds the action in strings[5], plus strings[4] on SDK 21 and up, then registers the receiver and
 * posts a first power-save value, so subscribers find a sticky state straight away. onReceive
 * resolves the action with a hash switch followed by an equals check, and throws
 * IllegalArgumentException naming any action it does not match.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.gb.atnfas.GB;

import de.greenrobot.event.EventBus;

final class BatteryReceiver extends BroadcastReceiver {
   private static final String[] strings;

   /**
    * isPowerSaveMode needs API 21; register calls this only after an SDK_INT >= 21 check.
    */
   @TargetApi(21)
   private void dispatchPowerSaveState(Context context) {
      PowerManager pm = (PowerManager)context.getSystemService(strings[0]);
      BooleanValue event = new BooleanValue(pm.isPowerSaveMode());
      EventBus.getDefault().postSticky(event);
   }

   private void dispatchBatteryEvent(Intent intent) {
      TransferProgress event = new TransferProgress(intent);
      // The new event is posted only when TransferProgress.equals reports a difference from the
      // stored sticky event, so repeated identical broadcasts are dropped.
      TransferProgress oldEvent = (TransferProgress)EventBus.getDefault().getStickyEvent(TransferProgress.class);

      try {
         if(!event.equals(oldEvent)) {
            EventBus.getDefault().postSticky(event);
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   public void register(Context context) {
      IntentFilter filter = new IntentFilter();

      try {
         filter.addAction(strings[5]);
         if(Build.VERSION.SDK_INT >= 21) {
            filter.addAction(strings[4]);
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         context.registerReceiver(this, filter);
         // On SDK 21 and up the real power-save state is posted; below that, with debugMode false,
         // a BooleanValue of false is posted instead, so every version ends up with a sticky
         // value.
         if(Build.VERSION.SDK_INT >= 21) {
            this.dispatchPowerSaveState(context);
            if(!DialogToastActivity.debugMode) {
               return;
            }
         }

         EventBus.getDefault().postSticky(new BooleanValue(false));
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      boolean debug = DialogToastActivity.debugMode;

      try {
         String action = intent.getAction();
         // kind stays -1 unless a match is found: 0 for strings[2], 1 for strings[3]. A value of
         // -1 reaches the default branch, which throws.
         byte kind = -1;
         resolve: {
            // The hash code only narrows the candidates; each case still confirms with equals
            // before kind is set, so a colliding action cannot pick a branch.
            switch(action.hashCode()) {
            case -1538406691:
               if(action.equals(strings[2])) {
                  kind = 0;
                  if(debug) {
                     break;
                  }
               }
               break resolve;
            case 1779291251:
               break;
            default:
               break resolve;
            }

            try {
               if(action.equals(strings[3])) {
                  kind = 1;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }

         // With debugMode false, kind 0 posts the battery event, kind 1 posts the power-save
         // state, and each then breaks; any other value throws with the action appended to
         // strings[1].
         switch(kind) {
         case 0:
            try {
               this.dispatchBatteryEvent(intent);
            } catch (IllegalArgumentException e) {
               throw e;
            }

            if(!debug) {
               break;
            }
         case 1:
            try {
               this.dispatchPowerSaveState(context);
               if(!debug) {
                  break;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }
         default:
            try {
               throw new IllegalArgumentException(strings[1] + intent.getAction());
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }

      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   static {
      // Six passes fill indices 0 to 5 in order; the pass at step 4 publishes the table and exits.
      String[] table = new String[6];
      String encoded = "";
      int step = -1;
      int index = 0;

      // each entry is unmasked with a five-value key and passed through GB.StartApp
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 114;
               break;
            case 1:
               key = 71;
               break;
            case 2:
               key = 1;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 95;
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
