/*
 * Stops listening to the popup's proximity sensor and then decides whether to take the popup's
 * wake lock. The listener is unregistered and cleared first, so the value stored in the popup no
 * longer changes. With a sensor present, the wake lock is taken only when that stored value is at
 * least 5 or equals the sensor's maximum range; with no sensor it is taken after a log line.
 */
package com.dalmelin.notification;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ProximitySensorRunnable implements Runnable {
   final PopupNotification notification;
   private static final String[] strings;

   // Decodes the string table used by this class.
   static {
      String[] encoded = {"", "", ""};
      String[] decoded = new String[3];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; pos++) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 85;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 67;
               break;
            case 3:
               key = 75;
               break;
            default:
               key = 80;
            }

            chars[pos] = (char)(key ^ chars[pos]);
         }

         decoded[index] = GB.StartApp(new String(chars).intern());
      }

      strings = decoded;
   }

   ProximitySensorRunnable(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void run() {
      if(PopupNotification.getSensorListener(this.notification) != null) {
         PopupNotification.getSensorManager(this.notification).unregisterListener(PopupNotification.getSensorListener(this.notification));
      }

      // Cleared even when no listener was registered, so a later run finds nothing to unregister.
      PopupNotification.setSensorListener(this.notification, null);
      if(PopupNotification.getProximitySensor(this.notification) != null) {
         Log.i(strings[1] + PopupNotification.getIdleSeconds(this.notification) + strings[2] + PopupNotification.getProximitySensor(this.notification).getMaximumRange());
         // With a maximum range of 5.0, a value of 0.0 returns without the wake lock, while 5.0 or
         // 8.0 takes it; with a maximum range of 1.0, a value of 1.0 also takes it.
         if(!(PopupNotification.getIdleSeconds(this.notification) >= 5.0F) && PopupNotification.getIdleSeconds(this.notification) != PopupNotification.getProximitySensor(this.notification).getMaximumRange()) {
            return;
         }

         PopupNotification.acquireWakeLockOf(this.notification);
         // With sBypassFlag zero the run ends here; otherwise it continues into the no-sensor
         // path.
         if(PopupNotification.sBypassFlag == 0) {
            return;
         }
      }

      // There is no sensor to judge the distance, so the wake lock is taken without a check.
      Log.i(strings[0]);
      PopupNotification.acquireWakeLockOf(this.notification);
   }
}
