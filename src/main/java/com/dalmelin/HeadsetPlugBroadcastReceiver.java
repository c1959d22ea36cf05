/*
 * Tracks whether a headset is plugged in. registerForPlugEvents subscribes this receiver to a
 * broadcast action from its string table. onReceive reads an int extra, stores whether it is 1 or
 * more in App.debugEnabled and pauses the active audio message when the state goes from plugged to
 * unplugged.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class HeadsetPlugBroadcastReceiver extends BroadcastReceiver {
   /**
    * Slot 0 is the broadcast action, slot 1 the int extra read on receipt and slot 2 the log
    * prefix.
    */
   private static final String lookupStrings[];
   static {
      // Decodes the string table when the class is loaded.
      String strings[] = new String[3];
      String encoded = "";
      int state = -1;
      String result[] = strings;
      int index = 0;
      while (true) {
         char chars[] = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
               case 0:
                  key = 99;
                  break;
               case 1:
                  key = 48;
                  break;
               case 2:
                  key = 112;
                  break;
               case 3:
                  key = 64;
                  break;
               default:
                  key = 114;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         String decoded = GB.StartApp(new String(chars).intern());
         switch (state) {
            case 0:
               strings[index] = decoded;
               index = 2;
               strings = result;
               encoded = "";
               state = 1;
               continue;
            case 1:
               strings[index] = decoded;
               break;
            default:
               strings[index] = decoded;
               encoded = "";
               index = 1;
               strings = result;
               state = 0;
               continue;
         }
         break;
      }
      lookupStrings = result;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // A missing extra defaults to 0 and counts as unplugged.
      int extra = intent.getIntExtra(HeadsetPlugBroadcastReceiver.lookupStrings[1], 0);
      
      // Checks the previous state before it is overwritten, so only a plugged-to-unplugged change
      // pauses playback; a second unplugged event in a row does not.
      if (App.debugEnabled && extra < 1) {
         MessageAudioPlayer.pauseActive();
      }
      
      // Any value of 1 or more counts as plugged; 0 and negative values do not.
      boolean plugged = true;
      
      if (extra < 1) {
         plugged = false;
      }
      
      App.debugEnabled = plugged;
      StringBuilder sb = new StringBuilder();
      Log.i(sb.append(HeadsetPlugBroadcastReceiver.lookupStrings[2]).append(extra).toString());
   }
   
   public void registerForPlugEvents(Context context) {
      context.registerReceiver(this, new IntentFilter(lookupStrings[0]));
   }
}
