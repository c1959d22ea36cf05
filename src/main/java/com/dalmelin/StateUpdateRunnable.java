/*
 * Runnable that saves the boolean it was built with through DisplayHelper.saveSetting on the
 * application.
 */
package com.dalmelin;

final class StateUpdateRunnable implements Runnable {
   final boolean enabled;

   StateUpdateRunnable(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public void run() {
      DisplayHelper.saveSetting(App.getApplication(), this.enabled);
   }
}
