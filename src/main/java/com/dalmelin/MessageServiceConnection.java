/*
 * Binds the app to the messaging service. On connect it logs, clears the connected flag, stores
 * the service taken from the binder and asks the telephony manager to connect with the user's
 * jabber id and key bytes. On disconnect it logs, clears the flag and drops the stored service.
 */
package com.dalmelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gb.atnfas.GB;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;
import com.lanvedor.util.Log;

final class MessageServiceConnection implements ServiceConnection {
   private static final String[] logTags;

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      Log.i(logTags[0]);
      App.setConnected(false);
      // The binder is cast to ServiceBinder, so this connection works only with a service whose
      // binder is of that type.
      App.setMessageService(((ServiceBinder)binder).getService());
      App.getTelephonyManager().connect(App.me.jabber_id, App.keyBytes, App.instance);
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      Log.i(logTags[1]);
      App.setConnected(false);
      App.setMessageService(null);
   }

   // the tags are stored XOR-encoded
   static {
      String[] encoded = new String[]{"", ""};
      String[] decoded = new String[2];
      // Two tags, each decoded with the same five repeating keys, and the cycle restarts for each
      // tag.
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int length = chars.length;
         for(int i = 0; length > i; ++i) {
            int key;
            switch(i % 5) {
            case 0:
               key = 92;
               break;
            case 1:
               key = 101;
               break;
            case 2:
               key = 101;
               break;
            case 3:
               key = 93;
               break;
            default:
               key = 5;
            }

            chars[i] = (char)(key ^ chars[i]);
         }

         decoded[index] = GB.StartApp((new String(chars)).intern());
      }

      logTags = decoded;
   }
}
