/*
 * On the service's retry action, logs whether the service lacks a callback and, if it has one,
 * calls ping on it; any other action is logged as a warning together with the intent. Its two log
 * prefixes are built once in the static block through decode.
 */
package com.dalmelin.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class PingReceiver extends BroadcastReceiver {
   private static final String[] strings;
   final MessageService service;

   static {
      String[] decoded = new String[2];
      for(int index = 0; index < decoded.length; ++index) {
         decoded[index] = decode("");
      }

      strings = decoded;
   }

   PingReceiver(MessageService service) {
      this.service = service;
   }

   // Strings are stored XOR-encoded with a five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         // The key cycles every five characters: character 6 uses the key of position 1, which is
         // 29.
         switch (index % 5) {
            case 0:
               key = 67;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 115;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 88;
         }

         chars[index] = (char)(key ^ chars[index]);
      }

      return GB.StartApp(new String(chars).intern());
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if (MessageService.getRetryAction().equals(intent.getAction())) {
         StringBuilder builder = new StringBuilder();
         String prefix = strings[0];
         boolean missing;
         // missing is appended as "true" or "false", so the log shows true when no callback is
         // set.
         if (MessageService.getCallback(this.service) == null) {
            missing = true;
         } else {
            missing = false;
         }

         String text = builder.append(prefix).append(missing).toString();
         Log.i(text);
         // With no callback there is nothing to ping, and the broadcast ends here without the
         // warning.
         if(MessageService.getCallback(this.service) == null) {
            return;
         }

         MessageService.getCallback(this.service).ping();
         // With branchFlag false, a handled retry returns here, so only other actions reach the
         // warning below.
         if(!MessageUtil.branchFlag) {
            return;
         }
      }

      StringBuilder builder = new StringBuilder();
      String prefix = strings[1];
      String text = builder.append(prefix).append(intent).toString();
      Log.w(text);
   }
}
