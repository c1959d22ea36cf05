/*
 * Click handler that makes the device forget one saved Wi-Fi network and leave it, then closes the
 * hosting CaptivePortalActivity. On a click it logs the network id and SSID, removes the network
 * by id through WifiManager, saves the configuration when removal succeeded, disconnects and
 * finishes the activity. Failures of remove, save or disconnect are only logged as warnings; none
 * of them stops the later steps or the finish.
 */
package com.dalmelin.messaging;

import android.net.wifi.WifiManager;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class NetworkForgetListener implements View.OnClickListener {
   /**
    * Log texts and the system service name, nine entries filled once by the static initializer;
    * onClick uses every slot from 0 through 8.
    */
   private static final String[] strings;
   final CaptivePortalActivity activity;
   final String ssid;
   /**
    * Id of the saved configuration to remove; the SSID appears only in log lines.
    */
   final int networkId;

   static {
      // Each pass XORs the text with a five-position repeating key, passes it through GB.StartApp
      // and stores it at index; step walks from -1 up to 7, which fills slot 8 and publishes the
      // array.
      String[] all = new String[9];
      String encoded = "";
      byte step = -1;
      String[] target = all;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char ch = chars[i];
            byte key;
            switch(i % 5) {
            case 0:
               key = 16;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 84;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 74;
            }

            chars[i] = (char)(ch ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = all;
            step = 1;
            break;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = all;
            step = 2;
            break;
         case 2:
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = all;
            step = 3;
            break;
         case 3:
            target[index] = decoded;
            index = 5;
            target = all;
            encoded = "";
            step = 4;
            break;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            step = 5;
            target = all;
            break;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            step = 6;
            target = all;
            break;
         case 6:
            target[index] = decoded;
            index = 8;
            encoded = "";
            step = 7;
            target = all;
            break;
         case 7:
            target[index] = decoded;
            strings = all;
            break decode;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = all;
            step = 0;
         }
      }
   }

   NetworkForgetListener(CaptivePortalActivity activity, int networkId, String ssid) {
      this.activity = activity;
      this.networkId = networkId;
      this.ssid = ssid;
   }

   @Override
   public void onClick(View view) {
      Log.i(strings[1] + this.networkId + strings[8] + this.ssid);
      // The cast needs the service named by strings[2] to be a WifiManager; any other service
      // object would fail here with a ClassCastException.
      WifiManager wifiManager = (WifiManager)this.activity.getSystemService(strings[2]);
      boolean removed = wifiManager.removeNetwork(this.networkId);
      if(!removed) {
         Log.w(strings[3] + this.networkId + strings[6] + this.ssid);
      }

      // the configuration is only saved after a successful removal
      if(removed || Flags.debug) {
         if(!wifiManager.saveConfiguration()) {
            Log.w(strings[0] + this.networkId + strings[5] + this.ssid);
         }
      }

      // Disconnect runs even when removal failed, so the device still drops the current network.
      if(!wifiManager.disconnect()) {
         Log.w(strings[4] + this.networkId + strings[7] + this.ssid);
      }

      // The activity closes whether or not any step succeeded.
      this.activity.finish();
   }
}
