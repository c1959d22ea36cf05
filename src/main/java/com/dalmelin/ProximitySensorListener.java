/*
 * Switches the owning audio player between earpiece and normal output from proximity readings, and
 * unregisters its sensor once the owner is no longer the current player.
 */
package com.dalmelin;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximitySensorListener implements SensorEventListener {
   final MessageAudioPlayer owner;

   ProximitySensorListener(MessageAudioPlayer owner) {
      this.owner = owner;
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      boolean debug = DialogToastActivity.debugMode;
      // With no current player, normal output is restored and the sensor is released; outside
      // debug mode nothing else runs.
      if(MessageAudioPlayer.current == null) {
         this.owner.setEarpieceMode(false);
         MessageAudioPlayer.unregisterSensorOf(this.owner);
         if(!debug) {
            return;
         }
      }

      // Another player is current, so only the sensor is released.
      if(MessageAudioPlayer.current != this.owner) {
         MessageAudioPlayer.unregisterSensorOf(this.owner);
         if(!debug) {
            return;
         }
      }

      float distance = event.values[0];
      // Near means a reading below 5 that also differs from the sensor's maximum range; a sensor
      // reporting only 0 or its maximum of 3 switches to earpiece on 0 and back on 3. In debug
      // mode the checks above never return, so the earpiece is always switched on last.
      if(distance >= 5.0F || distance == MessageAudioPlayer.getProximitySensor(this.owner).getMaximumRange()) {
         this.owner.setEarpieceMode(false);
         if(!debug) {
            return;
         }
      }

      this.owner.setEarpieceMode(true);
   }
}
